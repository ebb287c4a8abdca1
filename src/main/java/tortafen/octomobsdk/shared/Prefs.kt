/*
 * Keeps the SDK's settings in SharedPreferences through a property delegate: each property of the
 * Pref objects reads and writes a Gson JSON string in the "octomobsdk" file. Nothing is cached, so
 * each read parses the stored string again, and an absent key gives the declared default. Every
 * access goes through TortaFen.instance, so none of these properties can be used before init.
 */
package tortafen.octomobsdk.shared

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tortafen.octomobsdk.TortaFen
import tortafen.octomobsdk.network.response.auth.AuthResponse
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

enum class LoginState { NONE, GUEST, EMAIL, SOCIAL }

/** One value of the SDK's preferences file, kept as JSON under "Object.property". */
internal inline fun <reified T> pref(default: T) = object : ReadWriteProperty<Any, T> {
    // Reified T keeps the full generic type, so List<String> and AuthResponse? parse back as those
    // types.
    private val type = object : TypeToken<T>() {}.type
    // The owner's simple class name is part of the key: PrefGame.lang is stored as
    // "PrefGame.lang", and renaming either part loses the stored value.
    private fun key(thisRef: Any, property: KProperty<*>) = thisRef.javaClass.simpleName + "." + property.name
    private fun prefs() = TortaFen.instance.activity.getSharedPreferences("octomobsdk", Context.MODE_PRIVATE)

    override fun getValue(thisRef: Any, property: KProperty<*>): T =
        prefs().getString(key(thisRef, property), null)?.let { Gson().fromJson<T>(it, type) } ?: default

    // apply writes to disk in the background, but the next read already sees the new value.
    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) =
        prefs().edit().putString(key(thisRef, property), Gson().toJson(value)).apply()
}

object PrefGame {
    var gameId by pref(0)
    var gameKey by pref("")
    var apiUrl by pref("")
    var lang by pref("en")
    var languages by pref(listOf<String>())
    var passwordRecovery by pref<String?>(null)
    var savedAccount by pref<AuthResponse?>(null)
    var servers by pref(listOf<String>())
    var server by pref<String?>(null)
}

object PrefSession {
    var loginState by pref(LoginState.NONE)
    var sessionToken by pref<String?>(null)
    var account by pref<String?>(null)
    var accountId by pref(0)
}

object PrefUI {
    var fbEnabled by pref(false)
    var googleEnabled by pref(false)
    var googlePlayEnabled by pref(false)
    var vkEnabled by pref(false)
}

object PrefUser {
    var isAuth by pref(false)
    var loginByType by pref<String?>(null)
    var email by pref<String?>(null)
}
