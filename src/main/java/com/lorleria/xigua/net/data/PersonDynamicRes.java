/*
 * Response holding a context string, a list of DynamicItem entries and a PersonData summary.
 * URLDecode decodes in this order: the inherited fields, then context, then each list item, then
 * the summary. A null list or a null summary is skipped, so either one can still be null after
 * decoding.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

import java.util.List;

public class PersonDynamicRes extends CommonRes {
	private String context;
	private List<DynamicItem> data;
	private PersonData persondata;
	
	@Override
	public void URLDecode() {
		super.URLDecode();
		
		context = AppPaths.decodeUrl(context);
		if (data != null) {
			for (DynamicItem item : data) {
				item.URLDecode();
			}
		}
		if (persondata != null) {
			persondata.URLDecode();
		}
	}

	public String getContext() {
		return context;
	}
	public List<DynamicItem> getData() {
		return data;
	}
	public PersonData getPersondata() {
		return persondata;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public void setData(List<DynamicItem> data) {
		this.data = data;
	}
	public void setPersondata(PersonData persondata) {
		this.persondata = persondata;
	}
}
