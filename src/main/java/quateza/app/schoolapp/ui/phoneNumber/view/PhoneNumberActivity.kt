/*
 * Shows the phone-number layout and nothing more; the binding is not kept, so the activity touches
 * none of its views.
 */
package quateza.app.schoolapp.ui.phoneNumber.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ActivityPhoneNumberBinding

/** Where sign-in starts when no session is stored. Sign-in itself is not part of this app's code. */
class PhoneNumberActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the layout is set, and no listener is attached here.
        DataBindingUtil.setContentView<ActivityPhoneNumberBinding>(this, R.layout.activity_phone_number)
    }
}
