/*
 * Holds two strings and implements Serializable; because no serialVersionUID is declared, editing
 * the fields changes the id that the runtime computes.
 */
package com.AllaNor.MDConnectLib.model;

import java.io.Serializable;

public class CreateNoteModel implements Serializable {

    public String TemplateName;
    public String ID;

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String templateName) {
        TemplateName = templateName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

}
