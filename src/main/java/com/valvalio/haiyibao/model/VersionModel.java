/*
 * Response type for version information: resultData holds id, code, time and content, all as
 * strings, in a non-static inner class.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

public class VersionModel extends BaseResponse {
    public VersionDetailModel resultData;
    public class VersionDetailModel {
        public String versionId;
        public String versionCode;
        public String versionTime;
        public String versionContent;
    }
}
