package com.ralnofen.dhutil.model.entity.appsection;

import com.ralnofen.common.model.entity.BaseDataResponse;

import java.util.List;

/**
 * @Des: It is a sub type of BaseDataResponse class used to hold the info of server response for
 * application sections
 */
public class AppSectionsResponse extends BaseDataResponse {
    /**
     * bgColor has no getter or setter in this class.
     */
    private String bgColor;
    private String version;
    private List<AppSectionInfo> sections;

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<AppSectionInfo> getSections() {
        return sections;
    }

    public void setSections(List<AppSectionInfo> sections) {
        this.sections = sections;
    }
}
