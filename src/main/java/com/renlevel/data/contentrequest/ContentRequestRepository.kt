package com.renlevel.data.contentrequest

/**
 * Repository สำหรับ Content Request / TMDB feature
 * ทุก method เป็น suspend fun และ return [ContentRequestResult]
 */
interface ContentRequestRepository {

    /** ค้นหาหนัง/ซีรี่ย์จาก TMDB */
    suspend fun searchTv(query: String): ContentRequestResult<List<TmdbTvItem>>

    /** หนัง/ซีรี่ย์ trending */
    suspend fun getTrending(): ContentRequestResult<List<TmdbTvItem>>

    /** รายละเอียดหนัง/ซีรี่ย์ */
    suspend fun getTvDetails(tmdbId: Int): ContentRequestResult<TmdbTvDetailItem>

    /** ส่งคำขอใหม่ */
    suspend fun submitRequest(tmdbId: Int): ContentRequestResult<SubmitRequestResponse>

    /** รายการคำขอของ user คนนี้ */
    suspend fun getMyRequests(): ContentRequestResult<List<ContentRequestItem>>

    /** รายการที่อนุมัติแล้วทั้งหมด */
    suspend fun getAcceptedRequests(): ContentRequestResult<List<ContentRequestItem>>

    /** รายการที่ปฏิเสธแล้วทั้งหมด */
    suspend fun getDeniedRequests(): ContentRequestResult<List<ContentRequestItem>>

    /** รายการคำขอของ community โดย filter ตาม status string */
    suspend fun getCommunityRequests(status: String): ContentRequestResult<List<ContentRequestItem>>

    /** โหวตให้คำขอ */
    suspend fun voteForRequest(requestId: Int): ContentRequestResult<VoteResponse>
}
