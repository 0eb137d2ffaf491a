/*
 * Holds one province record: table id, code, region code, name and traditional-Chinese name. Each
 * field has a plain getter and setter, with no checks.
 */
package com.jalvetra.weather.managecity;

public class Province {

	private int id;             // 表格编号
	private String provinceCode; // 编码
	private String provinceResionCode; //区域编码
	private String provinceName; // 名字
	private String provinceNameZtw; // 繁体名字
	
	//get 方法:
	public int getId() {
		return id;
	}
	public String getProvinceCode() {
		return provinceCode;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public String getProvinceNameZtw() {
		return provinceNameZtw;
	}
	public String getProvinceResionCode() {
		return provinceResionCode;
	}
	
	//set 方法
	public void setId(int id) {
		this.id = id;
	}
	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public void setProvinceNameZtw(String provinceNameZtw) {
		this.provinceNameZtw = provinceNameZtw;
	}
	public void setProvinceResionCode(String provinceResionCode) {
		this.provinceResionCode = provinceResionCode;
	}
}
