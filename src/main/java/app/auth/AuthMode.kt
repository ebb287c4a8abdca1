/*
 * The three modes an authentication step can be in.
 */
package app.auth

enum class AuthMode { LOGIN, REGISTER, LOGOUT }
