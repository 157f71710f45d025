/*
 * Pairs a widget provider class with the type id GoSmsWidgetUiManager tracks it under.
 */
package com.jb.mms.gosmswidgetbase;

public class GoSmsWidgetUtil$GoSmsWidgetInfo
{
	public Class mProviderClass = null;
	public int mWidgetTypeId = -1;
	
	public GoSmsWidgetUtil$GoSmsWidgetInfo(Class providerClass,int widgetTypeId)
	{
		this.mProviderClass = providerClass;
		this.mWidgetTypeId = widgetTypeId;
	}
}
