package com.renlevel.testing

import org.json.JSONObject
import java.io.File

/**
 * The stand-in servers' working data (stubs/server, started by .ci/run into target/stubs). The shipped data keeps the
 * account unpaid; only tests give it paid data, through here, and put the shipped state back afterwards.
 */
object StandIn {
    const val USER = "demo"
    const val PASSWORD = "demo1234"

    private val dir = File(System.getProperty("renlevel.stubs.dir", "target/stubs"), "data")
    private val shipped = File(System.getProperty("user.dir"), "stubs/server/data")

    /** Gives the account a subscription that runs until 2099 (access and expiry), as a paying viewer has. */
    fun paid() = editUser { user ->
        user.put("expire_date", "2099-12-31")
        val access = user.getJSONArray("access")
        for (i in 0 until access.length()) access.getJSONObject(i).put("expire_date", "2099-12-31")
    }

    fun editUser(change: (JSONObject) -> Unit) = editData("users") { change(it.getJSONArray("users").getJSONObject(0)) }

    /** Puts every data file back as shipped. */
    fun reset() {
        shipped.listFiles()?.forEach { it.copyTo(File(dir, it.name), overwrite = true) }
        logged = log.takeIf { it.exists() }?.readLines()?.size ?: 0
    }

    /** Changes one data file as a test needs it (e.g. "services", whose "updates" the update feed serves). */
    fun editData(name: String, change: (JSONObject) -> Unit) {
        val file = File(dir, "$name.json")
        val root = JSONObject(file.readText())
        change(root)
        file.writeText(root.toString(1))
    }

    /** The requests the stand-in has answered since the last [reset] (test classes share its log), one log line each ("date host \"METHOD /path ...\" status"). */
    fun requests(): List<String> = log.readLines().drop(logged).filter { it.contains(" HTTP/1.1\" ") }

    private val log = File(dir.parentFile, "server.log")
    private var logged = 0
}
