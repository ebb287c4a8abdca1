// Stand-in for the SDK's core server: the endpoints of api.TortaFenApi on loopback, accounts in
// memory, and ApiError's codes for the player's mistakes. Alone: see the README.
package coreserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class CoreServer(port: Int = 0) {
    private class Account(val id: Int, var email: String?, var password: String?, val name: String?) {
        val token = UUID.randomUUID().toString()
    }

    private class Failure(val code: Int, message: String) : Exception(message)

    private val accounts = mutableListOf<Account>()
    private val socials = mutableMapOf<String, Account>()

    /** What the game reported: "name=value" events and "accountId:level" level-ups. */
    val events = CopyOnWriteArrayList<String>()
    val levels = CopyOnWriteArrayList<String>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val url get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/", ::handle)
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val body = Gson().fromJson(exchange.requestBody.reader().readText(), Map::class.java).orEmpty()
        val session = accounts.find { it.token == exchange.requestHeaders.getFirst("X-Session-Token") }
        val (status, answer) = try {
            200 to answer(exchange.requestURI.path, query, body, session)
        } catch (failure: Failure) {
            400 to mapOf("code" to failure.code, "msg" to failure.message)
        }
        val bytes = Gson().toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(path: String, query: Map<String, String>, body: Map<*, *>, session: Account?): Any? {
        val email = body["email"] as String?
        val password = body["password"] as String?
        return when (path) {
            "/register" -> {
                validate(email, password)
                if (accounts.any { it.email == email }) throw Failure(1201, "Account exists")
                if (session != null && session.email == null && session.name == null) {
                    if (body["rememberMe"] != true) throw Failure(1231, "Guest account would be left")
                    session.email = email
                    session.password = password
                    auth(session)
                } else auth(create(email, password))
            }
            "/login" -> {
                validate(email, password)
                val account = accounts.find { it.email == email } ?: throw Failure(1222, "No such user")
                if (account.password != password) throw Failure(1220, "Wrong password")
                auth(account)
            }
            "/guest" -> auth(create(null, null))
            "/social" -> auth(socials.getOrPut(query["provider"] + "/" + query["token"]) {
                create(null, null, query["provider"] + " player")
            })
            "/profile" -> auth(session ?: throw Failure(1222, "No such user"))
            "/levelUp" -> levels.add("${session?.id}:${query["level"]}")
            "/event" -> events.add(query["name"] + "=" + query["value"])
            else -> throw Failure(404, "No such endpoint")
        }
    }

    private fun validate(email: String?, password: String?) {
        if (email.isNullOrEmpty() || password.isNullOrEmpty()) throw Failure(1001, "Empty fields")
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw Failure(1213, "Bad e-mail")
        if (password.length !in 6..20) throw Failure(1211, "Password length")
    }

    private fun create(email: String?, password: String?, name: String? = email) =
        Account(accounts.size + 1, email, password, name).also { accounts.add(it) }

    private fun auth(account: Account) =
        mapOf("token" to account.token, "accountId" to account.id, "account" to (account.email ?: account.name ?: "Guest ${account.id}"))
}

fun main(args: Array<String>) {
    println("Core server stand-in at " + CoreServer(args.firstOrNull()?.toInt() ?: 8080).url)
}
