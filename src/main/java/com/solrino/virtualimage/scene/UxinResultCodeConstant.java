/*
 * Groups integer result codes into two nested classes. In EngineResult the ten-thousands digit
 * gives the category: 1xxxx resource, 2xxxx program and 3xxxx device, with each range's round base
 * value as its general code. FaceResResult holds 4xxxx statuses for resource downloads and a few
 * other events.
 */
package com.solrino.virtualimage.scene;

public interface UxinResultCodeConstant {
    class EngineResult {
        /**
         * Example: UX_ERROR_CODE_RESOURCE_SEX_ERROR = 10004 falls in the resource range because
         * 10004 / 10000 = 1.
         */
        public static final int UX_ERROR_CODE_RESOURCE = 10000;
        public static final int UX_ERROR_CODE_RESOURCE_EMPTY = 10001;
        public static final int UX_ERROR_CODE_RESOURCE_NO_EXIST = 10002;
        public static final int UX_ERROR_CODE_RESOURCE_ERROR = 10003;
        public static final int UX_ERROR_CODE_RESOURCE_SEX_ERROR = 10004;
        public static final int UX_ERROR_CODE_RESOURCE_CHECK_ERROR = 10005;
        public static final int UX_ERROR_CODE_PROGRAM = 20000;
        public static final int UX_ERROR_CODE_PROGRAM_EXCEPTION = 20001;
        public static final int UX_ERROR_CODE_PROGRAM_FAILED = 20002;
        public static final int UX_ERROR_CODE_PROGRAM_INVALID_ARGUMENTS = 20003;
        public static final int UX_ERROR_CODE_DEVICE = 30000;
    }

    class FaceResResult {
        /**
         * Download statuses come in fail/succeed pairs: base 40000/40001 and model 40002/40003,
         * then 40004 when both fail.
         */
        public static final int BASE_RES_STATUS_DOWNLOAD_FAIL = 40000;
        public static final int BASE_RES_STATUS_DOWNLOAD_SUCCEED = 40001;
        public static final int MODEL_RES_STATUS_DOWNLOAD_FAIL = 40002;
        public static final int MODEL_RES_STATUS_DOWNLOAD_SUCCEED = 40003;
        public static final int BASE_AND_MODEL_RES_STATUS_DOWNLOAD_FAIL = 40004;
        public static final int SURFACE_TEXTURE_AVAILABLE = 40005;
        public static final int TYPE_CONVERSION_EXCEPTION = 40006;


    }
}
