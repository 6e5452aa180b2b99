package quateza.app.schoolapp.network.models

import android.view.View

/**
 * What DialogUtils.showDialog shows. The view ([binding] or [view]) gives the context. The agree
 * button shows [iAgreeButtonText] and runs [onIAgreeClicked], or the dismiss action when there is
 * none; the dismiss button shows [cancelText] or [dismissText] and runs [onDismissClicked] or
 * [clickListener].
 */
class DialogView(
    val binding: View? = null,
    val title: String? = null,
    val allowCancel: Boolean = true,
    val message: String? = null,
    val iAgreeButtonText: String? = null,
    val cancelText: String? = null,
    val onIAgreeClicked: (() -> Unit)? = null,
    val onDismissClicked: (() -> Unit)? = null,
    val dismissText: String? = null,
    val clickListener: (() -> Unit)? = null,
    val view: View? = null
)
