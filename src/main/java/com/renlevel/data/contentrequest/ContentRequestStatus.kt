package com.renlevel.data.contentrequest

/**
 * ค่า status ของคำขอ รวมศูนย์ไว้ที่ object เดียว
 *
 * ค่าที่ใช้:
 *  - [AWAITING_ADMIN_RESPONSE] — รอ admin ตัดสิน
 *  - [ACCEPTED] — อนุมัติแล้ว
 *  - [DENIED] — ปฏิเสธแล้ว
 *  - [WAITING_MORE_VOTES] — รอโหวตเพิ่ม
 */
object ContentRequestStatus {
    /**
     * Plain strings, so they can be passed as getCommunityRequests' status filter and compared
     * with SubmitRequestResponse.status.
     */
    const val AWAITING_ADMIN_RESPONSE = "awaiting_admin_response"
    const val ACCEPTED = "accepted"
    const val DENIED = "denied"
    const val WAITING_MORE_VOTES = "waiting_more_votes"
}
