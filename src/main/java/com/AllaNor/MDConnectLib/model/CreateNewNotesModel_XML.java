/*
 * Mutable record with the same twenty-six string fields as CreateNewNotesModel, plus ExtraDetails
 * and a Boolean checked, and without that class's ItemText, DependentItemID and GroupTransID. Only
 * the implicit constructor exists, so every field, checked included, starts null. As in the
 * sibling class, ids, flags and orders are stored as unparsed text, and because the fields are
 * public the accessors are optional.
 */
package com.AllaNor.MDConnectLib.model;

public class CreateNewNotesModel_XML {

    public String ID;
    public String HeaderID;
    public String Visible;
    /**
     * ParentHeaderID and MainParentID are bare strings; no reference to another instance is held,
     * so building a hierarchy from them happens outside this class.
     */
    public String ParentHeaderID;
    public String TypeID;
    public String TemplateID;
    /**
     * HeaderOrder, ValueOrder and HeaderLevel are text, so comparing them directly gives lexical
     * order, in which "10" precedes "2".
     */
    public String HeaderOrder;
    /**
     * Deleted and fldDelete are separate strings that nothing here keeps in step.
     */
    public String Deleted;
    public String DefaultFreeText;
    public String NormalText;
    public String NormalPara;
    public String HeaderLevel;
    public String Title;
    public String lnkupstandardheader;
    public String NormalValueflg;
    public String StandardHeader;
    public String NormalItemflg;
    public String fldDelete;
    public String GroupID;
    public String GroupType;
    public String FieldID;
    public String FieldTitle;
    public String ValueOrder;
    public String NoteITransID;
    public String MainParentID;
    public String ViewDetail;
    /**
     * ExtraDetails is the only string here with no match in CreateNewNotesModel.
     */
    public String ExtraDetails;
    /**
     * Boxed Boolean with no initial value, unlike IsHeader in CPTNode_SuperBill, which starts
     * false; it can hold null, true or false.
     */
    public Boolean checked;

    public String getExtraDetails() {
        return ExtraDetails;
    }

    public void setExtraDetails(String extraDetails) {
        ExtraDetails = extraDetails;
    }

    /**
     * Returns the boxed value unchanged; a test such as if (model.getChecked()) throws
     * NullPointerException while the value is still null.
     */
    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public String getViewDetail() {
        return ViewDetail;
    }

    public void setViewDetail(String viewDetail) {
        ViewDetail = viewDetail;
    }

    public String getMainParentID() {
        return MainParentID;
    }

    public void setMainParentID(String mainParentID) {
        MainParentID = mainParentID;
    }


    public String getNormalPara() {
        return NormalPara;
    }

    public void setNormalPara(String normalPara) {
        NormalPara = normalPara;
    }

    public String getNormalValueflg() {
        return NormalValueflg;
    }

    public void setNormalValueflg(String normalValueflg) {
        NormalValueflg = normalValueflg;
    }

    public String getHeaderLevel() {
        return HeaderLevel;
    }

    public void setHeaderLevel(String headerLevel) {
        HeaderLevel = headerLevel;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getHeaderID() {
        return HeaderID;
    }

    public void setHeaderID(String headerID) {
        HeaderID = headerID;
    }

    public String getVisible() {
        return Visible;
    }

    public void setVisible(String visible) {
        Visible = visible;
    }

    public String getParentHeaderID() {
        return ParentHeaderID;
    }

    public void setParentHeaderID(String parentHeaderID) {
        ParentHeaderID = parentHeaderID;
    }

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String typeID) {
        TypeID = typeID;
    }

    public String getTemplateID() {
        return TemplateID;
    }

    public void setTemplateID(String templateID) {
        TemplateID = templateID;
    }

    public String getHeaderOrder() {
        return HeaderOrder;
    }

    public void setHeaderOrder(String headerOrder) {
        HeaderOrder = headerOrder;
    }

    public String getDeleted() {
        return Deleted;
    }

    public void setDeleted(String deleted) {
        Deleted = deleted;
    }

    public String getDefaultFreeText() {
        return DefaultFreeText;
    }

    public void setDefaultFreeText(String defaultFreeText) {
        DefaultFreeText = defaultFreeText;
    }

    public String getNormalText() {
        return NormalText;
    }

    public void setNormalText(String normalText) {
        NormalText = normalText;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getLnkupstandardheader() {
        return lnkupstandardheader;
    }

    /**
     * this. is required because the parameter lnkupstandardheader hides the field with the same
     * spelling.
     */
    public void setLnkupstandardheader(String lnkupstandardheader) {
        this.lnkupstandardheader = lnkupstandardheader;
    }

    public String getStandardHeader() {
        return StandardHeader;
    }

    public void setStandardHeader(String standardHeader) {
        StandardHeader = standardHeader;
    }

    public String getNormalItemflg() {
        return NormalItemflg;
    }

    public void setNormalItemflg(String normalItemflg) {
        NormalItemflg = normalItemflg;
    }

    public String getFldDelete() {
        return fldDelete;
    }

    public void setFldDelete(String fldDelete) {
        this.fldDelete = fldDelete;
    }

    public String getFieldTitle() {
        return FieldTitle;
    }

    public void setFieldTitle(String fieldTitle) {
        FieldTitle = fieldTitle;
    }

    public String getFieldID() {
        return FieldID;
    }

    public void setFieldID(String fieldID) {
        FieldID = fieldID;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getValueOrder() {
        return ValueOrder;
    }

    public void setValueOrder(String valueOrder) {
        ValueOrder = valueOrder;
    }

    public String getGroupType() {
        return GroupType;
    }

    public void setGroupType(String groupType) {
        GroupType = groupType;
    }

    public String getNoteITransID() {
        return NoteITransID;
    }

    public void setNoteITransID(String noteITransID) {
        NoteITransID = noteITransID;
    }
}
