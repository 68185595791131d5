/*
 * Binds BaseResponse to SoundMatchText, imported from the data package, with an empty body.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.SoundMatchText;

public class ResponseSoundMatchText extends BaseResponse<SoundMatchText> {
}
