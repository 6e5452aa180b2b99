/*
 * Checks whether a payment's due date is earlier than the current instant.
 */
package quateza.app.schoolapp.network.models

import org.joda.time.DateTime

import quateza.app.schoolapp.extensions.orFalse

fun Payment.isOverDuePayment() = this.dueDate?.isBefore(DateTime.now().millis).orFalse()
