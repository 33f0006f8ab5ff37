/*
 * Holds a full address entry as public string fields: an id, name, phone, province, city and
 * district ids and names, and the address line. setData passes this object together with an
 * Address bean to ReflectUtil.copyFields.
 */
package com.beldador.nothing.module.model.dto.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.beldador.nothing.util.ReflectUtil;
import com.beldador.nothing.version2.http.javabean.Address;

public class SaveAddressRequestDTO extends RequestBaseDTO {
	
	public String id;
	
	public String name;

	public String phone;

	public String provinceId;
	
	public String provinceName;

	public String cityId;
	
	public String cityName;

	public String districtId;
	
	public String districtName;

	public String address;

	/**
	 * Calls ReflectUtil.copyFields with this object first and the Address second. Any exception is
	 * caught and printed through ThrowableExtension, so a failure never reaches the caller.
	 */
	public void setData(Address address) {
		try {
			ReflectUtil.copyFields(this, address);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
}
