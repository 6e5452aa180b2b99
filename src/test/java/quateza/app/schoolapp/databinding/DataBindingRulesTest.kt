/*
 * Checks the generated data binding mapper's rules. A layout the mapper knows inflates to its
 * generated Impl class, and that class's fields are the very views in the inflated tree. Binding
 * an already bound root gives back the same binding. A root whose tag is missing, or names another
 * layout, is refused. A layout the mapper does not know gives null.
 */
package quateza.app.schoolapp.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quateza.app.schoolapp.DataBinderMapperImpl
import quateza.app.schoolapp.R

@RunWith(RobolectricTestRunner::class)
class DataBindingRulesTest {
    /**
     * Built on the Robolectric application, so layouts and ids resolve against the app's own R.
     */
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun listedLayoutInflatesToItsBindingWithItsViews() {
        val binding = DataBindingUtil.inflate<ActivitySplashBinding>(inflater, R.layout.activity_splash, null, false)
        assertEquals(ActivitySplashBindingImpl::class.java, binding.javaClass)
        // assertSame shows the binding holds the inflated views themselves, not copies.
        assertSame(binding.root.findViewById<View>(R.id.imageView3), binding.imageView3)
        assertSame(binding.root.findViewById<View>(R.id.textView3), binding.textView3)
        // Binding a root that already carries a binding returns that cached binding instead of
        // making a new one.
        assertSame(binding, DataBindingUtil.bind<ActivitySplashBinding>(binding.root))
    }

    @Test
    fun rootWithoutItsTagFails() {
        // Clearing the tag removes the marker the mapper reads to match a root to its layout.
        val root = inflater.inflate(R.layout.activity_splash, null, false).apply { tag = null }
        val error = assertThrows(RuntimeException::class.java) {
            DataBinderMapperImpl().getDataBinder(null, root, R.layout.activity_splash)
        }
        assertEquals("view must have a tag", error.message)
        // A tag naming a different layout than the one requested fails with
        // IllegalArgumentException rather than the missing-tag error.
        root.tag = "layout/activity_main_0"
        assertThrows(IllegalArgumentException::class.java) {
            DataBinderMapperImpl().getDataBinder(null, root, R.layout.activity_splash)
        }
    }

    @Test
    fun unlistedLayoutGivesNull() {
        // A platform layout has no generated binding, so the result is null instead of an
        // exception.
        assertNull(DataBindingUtil.inflate(inflater, android.R.layout.simple_list_item_1, null, false))
    }
}
