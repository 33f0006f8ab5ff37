/*
 * Holds one address record in public fields. toString joins the province, city and district names
 * with slashes, clone makes a field-by-field copy, and isFull reports whether the address can be
 * used.
 */
package com.beldador.nothing.version2.http.javabean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taltato.common.util.StringUtils;

public class Address implements Cloneable {
	public String address = null;
	public String districtId = null;
	public String cityName = null;
	public String districtName = null;
	public String createTime = null;
	public String phone = null;
	public String name = null;
	public String updateTime = null;
	public String cityId = null;
	public String id = null;
	public String provinceName = null;
	public String provinceId = null;
	public int status;

	@Override
	public String toString() {
		return provinceName + "/" + cityName + "/" + districtName;
	}

	@Override
	public Address clone() {
		Address mAddress = null;
		try {
			// Object.clone copies each field reference, so the copy shares its String values with
			// the original.
			mAddress = (Address) super.clone();
		} catch (CloneNotSupportedException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return mAddress;
	}

	public boolean isFull() {
		// Returns false as soon as StringUtils.isEmpty reports any of address, districtId, cityId,
		// provinceId, name or phone as empty.
		return !StringUtils.isEmpty(address) && !StringUtils.isEmpty(districtId) && !StringUtils.isEmpty(cityId) && !StringUtils.isEmpty(provinceId) && !StringUtils.isEmpty(name) && !StringUtils.isEmpty(phone) && !StringUtils.isEmpty(address)
				&& !StringUtils.isEmpty(districtId);
	}

}
