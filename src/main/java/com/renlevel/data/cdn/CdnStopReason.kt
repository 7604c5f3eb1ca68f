/*
 * Why playback stopped; wireValue is the exact string that stop sends.
 */
package com.renlevel.data.cdn

enum class CdnStopReason(val wireValue: String) {
    ENDED("ended"),
    BACK("back"),
    STOPPED("stopped"),
    ERROR("error"),
    RELEASED("released"),
    REPLACED("replaced"),
    LOGOUT("logout"),
}
