/*
 * One shared store of pre-chat forms keyed by department id; saving a department again replaces
 * its form, and a null or unknown id gives null.
 */
package forms

import com.zoho.livechat.android.modules.common.domain.entities.Form
import java.util.concurrent.ConcurrentHashMap

/** The pre-chat forms, by department id. */
class FormsRepository private constructor() {
    private val forms = ConcurrentHashMap<String, Form>()

    fun save(departmentId: String, form: Form) {
        forms[departmentId] = form
    }

    fun getForm(departmentId: String?): Form? = departmentId?.let { forms[it] }

    companion object {
        private val shared = FormsRepository()

        fun getInstance() = shared
    }
}
