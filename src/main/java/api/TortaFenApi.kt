/*
 * Declares the core server's endpoints for Retrofit and builds a new Retrofit API each time launch
 * runs, then hands it to the caller's block. Every instance shares one OkHttp client, whose
 * interceptor reads the session token as each request is sent, so a token saved by a sign-in is
 * used by the next call. Replies are posted through TortaFen.instance.mainHandler, so
 * TortaFen.init must have run before any call.
 */
package api

import okhttp3.OkHttpClient
import request.AuthRequest
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import tortafen.octomobsdk.TortaFen
import tortafen.octomobsdk.network.response.auth.AuthResponse
import tortafen.octomobsdk.shared.PrefGame
import tortafen.octomobsdk.shared.PrefSession

/** The core server's API. */
interface TortaFenApi {
    /**
     * register and login send AuthRequest as a Gson JSON body; every sign-in call carries the game
     * id and key.
     */
    @POST("register")
    fun register(@Query("gameId") gameId: Int, @Body request: AuthRequest, @Header("X-Game-Key") gameKey: String): Call<AuthResponse>

    @POST("login")
    fun login(@Query("gameId") gameId: Int, @Body request: AuthRequest, @Header("X-Game-Key") gameKey: String): Call<AuthResponse>

    @POST("guest")
    fun guest(@Query("gameId") gameId: Int, @Header("X-Game-Key") gameKey: String): Call<AuthResponse>

    @POST("social")
    fun social(@Query("gameId") gameId: Int, @Query("provider") provider: String, @Query("token") token: String,
               @Header("X-Game-Key") gameKey: String): Call<AuthResponse>

    /**
     * Takes no arguments: the account is known to the server only through the X-Session-Token
     * header.
     */
    @GET("profile")
    fun profile(): Call<AuthResponse>

    @POST("levelUp")
    fun levelUp(@Query("level") level: Int): Call<Unit>

    @POST("event")
    fun event(@Query("name") name: String, @Query("value") value: String): Call<Unit>

    companion object {
        // A null token is sent as an empty header, not left out.
        private val client = OkHttpClient.Builder().addInterceptor {
            it.proceed(it.request().newBuilder().header("X-Session-Token", PrefSession.sessionToken.orEmpty()).build())
        }.build()

        // Returns the companion itself, so launcher.launch(url, block) is the same as launch(url,
        // block).
        val launcher get() = this

        /** Runs block with the API of url, where "https://core." names the core server at PrefGame.apiUrl. */
        fun launch(url: String = "https://core.", block: (TortaFenApi) -> Unit) = block(
            Retrofit.Builder()
                .baseUrl(url.replace("https://core.", PrefGame.apiUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { TortaFen.instance.mainHandler.post(it) }
                .build()
                .create(TortaFenApi::class.java)
        )

        // The default url is replaced whole by PrefGame.apiUrl, which Retrofit requires to end in
        // "/".
        fun withApi(block: (TortaFenApi) -> Unit) = launch(block = block)
    }
}
