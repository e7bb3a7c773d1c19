/*
 * Stand-in for the app's API server, which can't be had here. It serves what ApiService asks from
 * a catalog JSON file, {"categories": [...], "resources": [...]} in the models' own field names,
 * in the ApiResponse envelope; any other path answers 404. It listens on loopback, on the given
 * port (0 for a free one).
 */
package com.norredor.cmsgj.stubs

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class StubApiServer(catalogFile: File, port: Int = 0) {
    private val catalog = Json.parseToJsonElement(catalogFile.readText()).jsonObject
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val port: Int get() = server.address.port

    init {
        server.createContext("/") { exchange ->
            val items = when (exchange.requestURI.path) {
                "/category/list" -> catalog.getValue("categories").jsonArray
                "/resource/list" -> {
                    val id = queryParam(exchange.requestURI.rawQuery, "categoryId")
                    JsonArray(
                        catalog.getValue("resources").jsonArray.filter {
                            id.isEmpty() || it.jsonObject["categoryId"]?.jsonPrimitive?.content == id
                        }
                    )
                }
                else -> null
            }
            val body = items?.let {
                buildJsonObject {
                    put("code", 0)
                    put("msg", "")
                    putJsonObject("data") {
                        put("total", it.size)
                        put("data", it)
                    }
                }.toString().toByteArray()
            } ?: "not found".toByteArray()
            exchange.responseHeaders.add("Content-Type", if (items != null) "application/json" else "text/plain")
            exchange.sendResponseHeaders(if (items != null) 200 else 404, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    private fun queryParam(rawQuery: String?, name: String): String =
        rawQuery.orEmpty().split('&').map { it.split('=', limit = 2) }
            .firstOrNull { it[0] == name }?.getOrNull(1)
            ?.let { URLDecoder.decode(it, Charsets.UTF_8) }.orEmpty()

    fun start() = server.start()

    fun stop() = server.stop(0)
}
