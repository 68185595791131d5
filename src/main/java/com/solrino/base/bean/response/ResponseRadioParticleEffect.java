/*
 * Binds BaseResponse to DataParticleEffectResourceList as the payload type for this response
 * class.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataParticleEffectResourceList;

public class ResponseRadioParticleEffect extends BaseResponse<DataParticleEffectResourceList> {
}
