/*
 * The two kinds of login conflict: device limit or IP conflict.
 */
package com.renlevel.data.auth

enum class AuthConflictType {
    TOO_MANY_DEVICES,
    IP_CONFLICT
}
