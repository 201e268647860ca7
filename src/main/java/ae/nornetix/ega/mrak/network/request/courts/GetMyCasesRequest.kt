/*
 * Cases query by request ID; the language is nullable and set by the caller rather than filled in
 * automatically.
 */
package ae.nornetix.ega.mrak.network.request.courts

class GetMyCasesRequest {
    var caseReqId: String? = null
    var lang: String? = null
}
