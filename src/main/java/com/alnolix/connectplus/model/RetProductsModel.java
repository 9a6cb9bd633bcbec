/*
 * Describes one product row as Gson reads it: a crop group code and name, a material code,
 * description and type, and a unit. All six values are plain strings matched to mixed-case keys
 * such as Crop_grp_code. There is no parsing and there are no defaults, so any key absent from the
 * JSON leaves its field null.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


public class RetProductsModel {

    @SerializedName("Crop_grp_code")
    private String cropGrpCode;

    @SerializedName("Crop_grp_name")
    private String cropGrpName;

    @SerializedName("Material_code")
    private String materialCode;

    @SerializedName("Material_Description")
    private String materialDescription;

    @SerializedName("Material_type")
    private String materialType;

    /**
     * The unit is kept as free text and no conversion happens here, so quantities paired with it
     * elsewhere must be read in whatever unit the source sends.
     */
    @SerializedName("Unit")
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
