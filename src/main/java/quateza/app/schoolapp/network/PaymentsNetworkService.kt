/*
 * Builds Retrofit calls for a parent's payment data through parentEndPoints, passing the shared
 * credentials and scoping each request by the inherited studentId. parentEndPoints must be set,
 * because !! throws otherwise.
 */
package quateza.app.schoolapp.network

import quateza.app.schoolapp.network.deserializer.PaymentResponse
import quateza.app.schoolapp.network.deserializer.PaymentsHistoryResponse
import quateza.app.schoolapp.network.deserializer.PaymentsResponse
import retrofit2.Call

interface PaymentsNetworkService: NetworkServiceUtils {

    fun getPayments(): Call<PaymentsResponse>{
        return parentEndPoints!!.getPayments(accessToken,
            uid,
            client,
            studentId)
    }

    fun getPayment(id: Long): Call<PaymentResponse>{
        return parentEndPoints!!.getPayment(accessToken,
            uid,
            client,
            id,
            studentId)
    }

    /**
     * studentId goes to the parameter named id; status may be null and is passed through
     * unchanged.
     */
    fun getPaymentsHistory(page: Int, limit: Int, status: String?): Call<PaymentsHistoryResponse>{
        return parentEndPoints!!.getPaymentsHistory(accessToken,
            uid,
            client,
            id = studentId,
            page,
            limit,
            status)
    }
}
