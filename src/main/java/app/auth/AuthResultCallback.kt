package app.auth

class AuthResultCallback(private val outer: AuthDialog.RegisterCallbackB) : (Any?) -> Unit {
	override fun invoke(result: Any?) {
		// The cast is unchecked: a null or non-Boolean result throws, and false does nothing.
		if (result as Boolean) outer.owner.performAuth(true)
	}
}
