package com.galbeto.fauna.doduo.api.entity

import java.io.Serializable

/**
 * 授信账户信息 (loan/getCreditInfo/auth). Stored in the preferences by Java serialization.
 */
class CreditAccountInfo : Serializable {
    var isAgreeDeposit: String? = null
    /** 可用额度, e.g. "0.00" */
    var availableCredit: String? = null
    var cardStatus: String? = null
    var assetAccountId: String? = null
    var sqBillToken: String? = null
    var debitCardNo: String? = null
    var bindCardType: String? = null
}

/** The same credit info, under the name the credit check uses. */
typealias CreditInfo = CreditAccountInfo
