// Stand-in for apis.juhe.cn's inspection query on loopback, computing it by China's rules.
package inspection

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.LocalDate

object InspectionServer {
    // Months between inspections by type (1 to 7) and age in years.
    private fun months(type: Int, age: Int) = when (type) {
        1 -> if (age < 10) 24 else if (age < 15) 12 else 6
        2, 4 -> if (age < 10) 12 else 6
        3 -> if (age < 5) 12 else 6
        5 -> if (age < 10) 24 else 12
        6, 7 -> 12
        else -> error("type $type")
    }

    private fun answer(type: Int, regDate: LocalDate): String {
        var elapsed = 0L
        var months: Int
        var date: LocalDate
        do {
            months = months(type, (elapsed / 12).toInt())
            elapsed += months
            date = regDate.plusMonths(elapsed)
        } while (!date.isAfter(LocalDate.now()))
        return """{"error_code":0,"result":{"date":"$date","msg":"每${months}个月检验1次"}}"""
    }

    fun start(port: Int): HttpServer = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
        createContext("/fapigw/chejian/query") { exchange ->
            val body = try {
                val params = exchange.requestURI.query.split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
                answer(params["type"]!!.toInt(), LocalDate.parse(params["reg_date"]))
            } catch (e: RuntimeException) {
                """{"error_code":10001,"reason":"bad type or reg_date"}"""
            }.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
}
