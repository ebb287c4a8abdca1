package app.auth

class AuthResultCallback(private val errorHandler: AuthDialog.RegisterErrorHandler) : (Boolean) -> Unit {
	override fun invoke(result: Boolean) {
		// The answer is the merge question's: "No" does nothing.
		if (result) errorHandler.owner.performAuth(true)
	}
}
