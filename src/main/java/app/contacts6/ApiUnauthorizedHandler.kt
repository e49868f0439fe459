/*
 * Calls the view model's changeSource with null and does nothing else.
 */
package app.contacts6

    internal class ApiUnauthorizedHandler(
        private val viewModel: ContactsMainFragmentViewModel
    ) {
        suspend fun run() {
            viewModel.changeSource(null)
        }
    }
