package request

/** The body of an e-mail login or registration. */
data class AuthRequest(val password: String, val email: String, val rememberMe: Boolean = false)
