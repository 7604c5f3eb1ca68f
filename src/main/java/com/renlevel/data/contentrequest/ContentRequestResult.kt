package com.renlevel.data.contentrequest

/**
 * Sealed result type สำหรับทุก API call ใน Content Request feature
 */
sealed class ContentRequestResult<out T> {
    /** เรียก API สำเร็จ */
    data class Success<T>(val data: T) : ContentRequestResult<T>()

    /**
     * API ตอบกลับด้วย error
     * @param code error code
     * @param message error message
     */
    data class ApiError(val code: Int, val message: String) : ContentRequestResult<Nothing>()

    /** ปัญหา network */
    data class NetworkError(val message: String) : ContentRequestResult<Nothing>()
}
