/*
 * Distinct IOException subtype, so callers can catch this case apart from other I/O failures.
 */
package com.renlevel.data.einthusan

import java.io.IOException

class EinthusanPremiumRequiredException(message: String) : IOException(message)
