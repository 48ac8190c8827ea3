package jp.valradex.api.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 健診データクラス.
 * 
 */
public class MeasureDataHealthCheck extends MeasureData {
	/** 身長(cm). */
	private Float height;
	/** ウェストサイズ(cm). */
	@JsonProperty("waist_size")
	private Float waistSize;
	/** 体重(kg). */
	private Float weight;
	/** BMI. */
	private Float bmi;
	/** HDLコレステロール(mg/dl). */
	@JsonProperty("hdl_cholesterol")
	private Integer hdlCholesterol;
	/** LDLコレステロール(mg/dl). */
	@JsonProperty("ldl_cholesterol")
	private Integer ldlCholesterol;
	/** 中性脂肪(mg/dl). */
	@JsonProperty("neutral_fat")
	private Float neutralFat;
	/** 空腹時血糖(mg/dl). */
	@JsonProperty("fasting_blood_sugar")
	private Float fastingBloodSugar;
	/** HbA1c(JDS値)(%). */
	@JsonProperty("hba1c_jds")
	private Float hba1cJds;
	/** HbA1c(NGSP値)(%). */
	@JsonProperty("hba1c_ngsp")
	private Float hba1cNgsp;
	/** 尿糖(-1.0～)(mg/dl). */
	@JsonProperty("urinary_sugar")
	private Short urinarySugar;
	/** 尿蛋白(-1.0～)(mg/dl). */
	private Short proteinuria;
	/** 血清クレアチニン(mg/dl). */
	private Float creatinine;
	/** 血清尿素窒素(mg/dl). */
	@JsonProperty("urea_nitrogen")
	private Float ureaNitrogen;
	/** γ-GTP(mg/dl). */
	@JsonProperty("gamma_gtp")
	private Float gammaGtp;
	/** GOT(AST)(mg/dl). */
	private Float ast;
	/** GPT(ALT)(mg/dl). */
	private Float alt;
	/** 赤血球数(mg/dl). */
	@JsonProperty("red_blood_cell")
	private Float redBloodCell;
	/** ヘモグロビン(mg/dl). */
	private Float hemoglobin;
	/** ヘマトクリット(mg/dl). */
	private Float hematocrit;
	/** 尿酸(mg/dl). */
	@JsonProperty("uric_acid")
	private Float uricAcid;
	/** 血圧(上)(mmHg). */
	private Integer systolic;
	/** 血圧(下)(mmHg). */
	private Integer diastolic;
	/** 測定場所(1:内, 2:外). */
	@JsonProperty("measure_place")
	private Short measurePlace;

	/**
	 * 身長を返す.
	 * 
	 * @return 身長(cm)
	 */
	public Float getHeight() {
		// Fields without @JsonProperty, such as height, weight, bmi, ast and alt, take their JSON
		// key from the getter and setter names under Jackson's default naming. Renaming these
		// methods therefore changes the wire format. The annotated fields keep their snake_case
		// key whatever the Java name.
		return height;
	}

	/**
	 * ウェストサイズを返す.
	 * 
	 * @return ウェストサイズ(cm)
	 */
	public Float getWaistSize() {
		return waistSize;
	}

	/**
	 * 体重を返す.
	 * 
	 * @return 体重(kg)
	 */
	public Float getWeight() {
		return weight;
	}

	/**
	 * BMIを返す.
	 * 
	 * @return BMI
	 */
	public Float getBmi() {
		// BMI is stored as given and never recomputed from height and weight. For example, 170 cm
		// and 65 kg give 65 / 1.70² ≈ 22.5, but the caller must set that value itself. Changing
		// height or weight leaves bmi stale.
		return bmi;
	}

	/**
	 * HDLコレステロールを返す.
	 * 
	 * @return HDLコレステロール(mg/dl)
	 */
	public Integer getHdlCholesterol() {
		return hdlCholesterol;
	}

	/**
	 * LDLコレステロールを返す.
	 * 
	 * @return LDLコレステロール(mg/dl)
	 */
	public Integer getLdlCholesterol() {
		return ldlCholesterol;
	}

	/**
	 * 中性脂肪を返す.
	 * 
	 * @return 中性脂肪(mg/dl)
	 */
	public Float getNeutralFat() {
		return neutralFat;
	}

	/**
	 * 空腹時血糖を返す.
	 * 
	 * @return 空腹時血糖(mg/dl)
	 */
	public Float getFastingBloodSugar() {
		return fastingBloodSugar;
	}

	/**
	 * HbA1c(JDS値)を返す.
	 * 
	 * @return HbA1c(JDS値)(%)
	 */
	public Float getHba1cJds() {
		// The JDS and NGSP values are held independently. No conversion between them happens here,
		// so either one can be null while the other is set.
		return hba1cJds;
	}

	/**
	 * HbA1c(NGSP値)を返す.
	 * 
	 * @return HbA1c(NGSP値)(%)
	 */
	public Float getHba1cNgsp() {
		return hba1cNgsp;
	}

	/**
	 * 尿糖を返す.
	 * 
	 * @return 尿糖(-1.0～)(mg/dl)
	 */
	public Short getUrinarySugar() {
		// Urinary sugar and proteinuria are Short, unlike most readings here, which are Float, so
		// only whole values fit.
		return urinarySugar;
	}

	/**
	 * 尿蛋白を返す.
	 * 
	 * @return 尿蛋白(-1.0～)(mg/dl)
	 */
	public Short getProteinuria() {
		return proteinuria;
	}

	/**
	 * 血清クレアチニンを返す.
	 * 
	 * @return 血清クレアチニン(mg/dl)
	 */
	public Float getCreatinine() {
		return creatinine;
	}

	/**
	 * 血清尿素窒素を返す.
	 * 
	 * @return 血清尿素窒素(mg/dl)
	 */
	public Float getUreaNitrogen() {
		return ureaNitrogen;
	}

	/**
	 * γ-GTPを返す.
	 * 
	 * @return γ-GTP(mg/dl)
	 */
	public Float getGammaGtp() {
		return gammaGtp;
	}

	/**
	 * GOT（AST）を返す.
	 * 
	 * @return GOT(AST)(mg/dl)
	 */
	public Float getAst() {
		return ast;
	}

	/**
	 * GPT（ALT）を返す.
	 * 
	 * @return GPT(ALT)(mg/dl)
	 */
	public Float getAlt() {
		return alt;
	}

	/**
	 * 赤血球数を返す.
	 * 
	 * @return 赤血球数(mg/dl)
	 */
	public Float getRedBloodCell() {
		return redBloodCell;
	}

	/**
	 * ヘモグロビンを返す.
	 * 
	 * @return ヘモグロビン(mg/dl)
	 */
	public Float getHemoglobin() {
		return hemoglobin;
	}

	/**
	 * ヘマトクリットを返す.
	 * 
	 * @return ヘマトクリット(mg/dl)
	 */
	public Float getHematocrit() {
		return hematocrit;
	}

	/**
	 * 尿酸を返す.
	 * 
	 * @return 尿酸(mg/dl)
	 */
	public Float getUricAcid() {
		return uricAcid;
	}

	/**
	 * 血圧（上）を返す.
	 * 
	 * @return 血圧（上）(mmHg)
	 */
	public Integer getSystolic() {
		// Systolic and diastolic are not checked against each other, and either may be null.
		return systolic;
	}

	/**
	 * 血圧（下）を返す.
	 * 
	 * @return 血圧（下）(mmHg)
	 */
	public Integer getDiastolic() {
		return diastolic;
	}

	/**
	 * 測定場所を返す.
	 * 
	 * @return 1:内, 2:外
	 */
	public Short getMeasurePlace() {
		// Only 1 and 2 are documented for this field. The setter does not reject other values or
		// null.
		return measurePlace;
	}

	/**
	 * 身長を登録する.
	 * 
	 * @param height
	 *            身長(cm)
	 */
	public void setHeight(Float height) {
		// Every setter stores its argument unchanged, null included. No unit conversion or range
		// check happens anywhere in this class.
		this.height = height;
	}

	/**
	 * ウェストサイズを登録する.
	 * 
	 * @param waistSize
	 *            ウェストサイズ(cm)
	 */
	public void setWaistSize(Float waistSize) {
		this.waistSize = waistSize;
	}

	/**
	 * 体重を登録する.
	 * 
	 * @param weight
	 *            体重(kg)
	 */
	public void setWeight(Float weight) {
		this.weight = weight;
	}

	/**
	 * BMIを登録する.
	 * 
	 * @param bmi
	 *            BMI
	 */
	public void setBmi(Float bmi) {
		this.bmi = bmi;
	}

	/**
	 * HDLコレステロールを登録する.
	 * 
	 * @param hdlCholesterol
	 *            HDLコレステロール(mg/dl)
	 */
	public void setHdlCholesterol(Integer hdlCholesterol) {
		this.hdlCholesterol = hdlCholesterol;
	}

	/**
	 * LDLコレステロールを登録する.
	 * 
	 * @param ldlCholesterol
	 *            LDLコレステロール(mg/dl)
	 */
	public void setLdlCholesterol(Integer ldlCholesterol) {
		this.ldlCholesterol = ldlCholesterol;
	}

	/**
	 * 中性脂肪を登録する.
	 * 
	 * @param neutralFat
	 *            中性脂肪(mg/dl)
	 */
	public void setNeutralFat(Float neutralFat) {
		this.neutralFat = neutralFat;
	}

	/**
	 * 空腹時血糖を登録する.
	 * 
	 * @param fastingBloodSugar
	 *            空腹時血糖(mg/dl)
	 */
	public void setFastingBloodSugar(Float fastingBloodSugar) {
		this.fastingBloodSugar = fastingBloodSugar;
	}

	/**
	 * HbA1c(JDS値)を登録する.
	 * 
	 * @param hba1cJds
	 *            HbA1c(JDS値)(%)
	 */
	public void setHba1cJds(Float hba1cJds) {
		this.hba1cJds = hba1cJds;
	}

	/**
	 * HbA1c(NGSP値)を登録する.
	 * 
	 * @param hba1cNgsp
	 *            HbA1c(NGSP値)(%)
	 */
	public void setHba1cNgsp(Float hba1cNgsp) {
		this.hba1cNgsp = hba1cNgsp;
	}

	/**
	 * 尿糖を登録する.
	 * 
	 * @param urinarySugar
	 *            尿糖(mg/dl)
	 */
	public void setUrinarySugar(Short urinarySugar) {
		this.urinarySugar = urinarySugar;
	}

	/**
	 * 尿蛋白を登録する.
	 * 
	 * @param proteinuria
	 *            尿蛋白(mg/dl)
	 */
	public void setProteinuria(Short proteinuria) {
		this.proteinuria = proteinuria;
	}

	/**
	 * 血清クレアチニンを登録する.
	 * 
	 * @param creatinine
	 *            血清クレアチニン(mg/dl)
	 */
	public void setCreatinine(Float creatinine) {
		this.creatinine = creatinine;
	}

	/**
	 * 血清尿素窒素を登録する.
	 * 
	 * @param ureaNitrogen
	 *            血清尿素窒素(mg/dl)
	 */
	public void setUreaNitrogen(Float ureaNitrogen) {
		this.ureaNitrogen = ureaNitrogen;
	}

	/**
	 * γ-GTPを登録する.
	 * 
	 * @param gammaGtp
	 *            γ-GTP(mg/dl)
	 */
	public void setGammaGtp(Float gammaGtp) {
		this.gammaGtp = gammaGtp;
	}

	/**
	 * GOT(AST)を登録する.
	 * 
	 * @param ast
	 *            GOT(AST)(mg/dl)
	 */
	public void setAst(Float ast) {
		this.ast = ast;
	}

	/**
	 * GPT(ALT)を登録する.
	 * 
	 * @param alt
	 *            GPT(ALT)(mg/dl)
	 */
	public void setAlt(Float alt) {
		this.alt = alt;
	}

	/**
	 * 赤血球数を登録する.
	 * 
	 * @param redBloodCell
	 *            赤血球数(mg/dl)
	 */
	public void setRedBloodCell(Float redBloodCell) {
		this.redBloodCell = redBloodCell;
	}

	/**
	 * ヘモグロビンを登録する.
	 * 
	 * @param hemoglobin
	 *            ヘモグロビン(mg/dl)
	 */
	public void setHemoglobin(Float hemoglobin) {
		this.hemoglobin = hemoglobin;
	}

	/**
	 * ヘマトクリットを登録する.
	 * 
	 * @param hematocrit
	 *            ヘマトクリット(mg/dl)
	 */
	public void setHematocrit(Float hematocrit) {
		this.hematocrit = hematocrit;
	}

	/**
	 * 尿酸を登録する.
	 * 
	 * @param uricAcid
	 *            尿酸(mg/dl)
	 */
	public void setUricAcid(Float uricAcid) {
		this.uricAcid = uricAcid;
	}

	/**
	 * 血圧（上）を登録する.
	 * 
	 * @param systolic
	 *            血圧（上）(mmHg)
	 */
	public void setSystolic(Integer systolic) {
		this.systolic = systolic;
	}

	/**
	 * 血圧（下）を登録する.
	 * 
	 * @param diastolic
	 *            血圧（下）(mmHg)
	 */
	public void setDiastolic(Integer diastolic) {
		this.diastolic = diastolic;
	}

	/**
	 * 測定場所を登録する.
	 * 
	 * @param measurePlace
	 *            1:内, 2:外
	 */
	public void setMeasurePlace(Short measurePlace) {
		this.measurePlace = measurePlace;
	}

	/**
	 * This lists every field of this class but not those of MeasureData, since super.toString() is
	 * not called. Null fields print as "null". A new field must be added here by hand.
	 */
	@Override
	public String toString() {
		return "MeasureDataHealthCheck [height=" + height + ", waistSize="
				+ waistSize + ", weight=" + weight + ", bmi=" + bmi
				+ ", hdlCholesterol=" + hdlCholesterol + ", ldlCholesterol="
				+ ldlCholesterol + ", neutralFat=" + neutralFat
				+ ", fastingBloodSugar=" + fastingBloodSugar + ", hba1cJds="
				+ hba1cJds + ", hba1cNgsp=" + hba1cNgsp + ", urinarySugar="
				+ urinarySugar + ", proteinuria=" + proteinuria
				+ ", creatinine=" + creatinine + ", ureaNitrogen="
				+ ureaNitrogen + ", gammaGtp=" + gammaGtp + ", ast=" + ast
				+ ", alt=" + alt + ", redBloodCell=" + redBloodCell
				+ ", hemoglobin=" + hemoglobin + ", hematocrit=" + hematocrit
				+ ", uricAcid=" + uricAcid + ", systolic=" + systolic
				+ ", diastolic=" + diastolic + ", measurePlace=" + measurePlace
				+ "]";
	}

}
