/*
 * Holds one SMS template: its content text, a numeric type and two separate identifiers. The
 * constructor sets all four, and plain accessors change them.
 */
package com.velmemex.kuaididaojia.data.entity;

public class SMSTemplate {

    private String TemplateContent;
    private int SMSType;
    private String TemplateId;
    private String T_ID;

    /**
     * Three of the four arguments are Strings, so swapping templateContent, templateId or t_ID
     * compiles silently; keep the order content, type, template id, T_ID.
     */
    public SMSTemplate(String templateContent, int SMSType, String templateId, String t_ID) {
        TemplateContent = templateContent;
        this.SMSType = SMSType;
        TemplateId = templateId;
        T_ID = t_ID;
    }

    public String getTemplateContent() {
        return TemplateContent;
    }

    public void setTemplateContent(String templateContent) {
        TemplateContent = templateContent;
    }

    public int getSMSType() {
        return SMSType;
    }

    public void setSMSType(int SMSType) {
        this.SMSType = SMSType;
    }

    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String templateId) {
        TemplateId = templateId;
    }

    public String getT_ID() {
        return T_ID;
    }

    public void setT_ID(String t_ID) {
        T_ID = t_ID;
    }


}
