package com.alnolix.connectplus.model;

import com.alnolix.connectplus.JsonFieldName;

/**
 * One product row from a "Table" list. The key casing is mixed, with "Crop_grp_code" beside
 * "Material_Description", so copy keys exactly rather than deriving them from field names.
 */
public class RetProductsModel {

    @JsonFieldName("Crop_grp_code")
    private String cropGrpCode;

    @JsonFieldName("Crop_grp_name")
    private String cropGrpName;

    @JsonFieldName("Material_code")
    private String materialCode;

    @JsonFieldName("Material_Description")
    private String materialDescription;

    @JsonFieldName("Material_type")
    private String materialType;

    /**
     * The unit is free text; no conversion or checking happens here.
     */
    @JsonFieldName("Unit")
    private String unit;

    public String getCropGrpCode() {
        return cropGrpCode;
    }

    public String getCropGrpName() {
        return cropGrpName;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public String getMaterialDescription() {
        return materialDescription;
    }

    public String getMaterialType() {
        return materialType;
    }

    public String getUnit() {
        return unit;
    }

    public void setCropGrpCode(String cropGrpCode) {
        this.cropGrpCode = cropGrpCode;
    }

    public void setCropGrpName(String cropGrpName) {
        this.cropGrpName = cropGrpName;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public void setMaterialDescription(String materialDescription) {
        this.materialDescription = materialDescription;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
