/*
 * Response model that xUtils builds from JSON through JsonResponseParser, holding a list of
 * referrers.
 */
package com.dorraro.tuxiaoliu.bean

import com.dorraro.tuxiaoliu.net.JsonResponseParser
import org.xutils.http.annotation.HttpResponse

@HttpResponse(parser = JsonResponseParser::class)
class ReferrerBean(val response: List<Referrer>) : BaseBean() {

	/**
	 * As an inner class, each Referrer needs an enclosing ReferrerBean instance.
	 */
	inner class Referrer(val name: String, val id: String, val headImg: String, val invitationCode: String)
}
