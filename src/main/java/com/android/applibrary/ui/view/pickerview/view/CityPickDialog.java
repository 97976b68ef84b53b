/*
 * Parses the area string array once into three index-aligned lists, so cities.get(p) and
 * districts.get(p) belong to provinces.get(p), and hands them to a linked OptionsPickerView drawn
 * into the dialog's own content view. On 确定 the three reported indexes are turned back into names
 * and joined into one string for the CityPickListener, and closing goes through the same listener.
 */
package com.android.applibrary.ui.view.pickerview.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.applibrary.ui.view.BottomDialog;
import com.android.applibrary.ui.view.pickerview.OptionsPickerView;
import com.wlzl.eqi.R;

import java.util.ArrayList;

/**
 * Bottom dialog picking province, city and district from the area list in R.array
 * .libui_city_areas. The pick is reported as "省 市 区" (the city left out where it repeats the
 * province, e.g. "北京市 朝阳区"). Closing is left to the listener's onDismiss; without a
 * listener the dialog closes itself.
 */
public class CityPickDialog extends BottomDialog {

	private OptionsPickerView<String> pickerView;
	private CityPickListener cityPickListener;
	private ArrayList<String> provinces = new ArrayList<>();
	private ArrayList<ArrayList<String>> cities = new ArrayList<>();
	private ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();

	public CityPickDialog(Context context) {
		super(context, R.style.LibuiAlertDialog, 0);
		// Must run before setPicker, which keeps these same list objects.
		loadAreas();
		LinearLayout contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		setContentView(contentView);
		pickerView = new OptionsPickerView<String>(context, (ViewGroup) contentView);
		pickerView.setPicker(provinces, cities, districts, true);
		pickerView.setTitle(context.getString(R.string.libui_city_pick_title));
		pickerView.show();
		pickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				// Guard for an empty area array, where the lists have no entry to index.
				if (provinces.isEmpty()) {
					return;
				}
				// Linkage resets later indexes whenever an earlier column changes, so the three
				// indexes name an existing path; loadAreas gives each province at least one city
				// and each city one district list.
				String province = provinces.get(options1);
				String city = cities.get(options1).get(options2);
				String district = districts.get(options1).get(options2).get(options3);
				// E.g. 北京市, 北京市, 朝阳区 gives "北京市 朝阳区"; a differing city is kept between province
				// and district.
				String area = province.equals(city) ? province + " " + district
						: province + " " + city + " " + district;
				if (cityPickListener != null) {
					cityPickListener.onChoose(area);
				}
			}
		});
		pickerView.setOnDismissListener(new com.android.applibrary.ui.view.pickerview.listener.OnDismissListener() {
			@Override
			public void onDismiss(Object o) {
				// With a listener set, closing is its job; this dialog does not dismiss itself
				// then.
				if (cityPickListener != null) {
					cityPickListener.onDismiss(o);
				} else {
					dismiss();
				}
			}
		});
	}

	/**
	 * Each entry reads "省|市|区,区,..."; entries of one province are next to each other.
	 */
	private void loadAreas() {
		String[] areas = context.getResources().getStringArray(R.array.libui_city_areas);
		for (String area : areas) {
			// E.g. "广东省|广州市|天河区,越秀区" adds 广东省 once, 广州市 to its cities and [天河区, 越秀区] as that
			// city's districts. An entry with fewer than three parts throws.
			String[] parts = area.split("\\|");
			// indexOf scans every province, so an entry joins its province's lists wherever it
			// appears.
			int p = provinces.indexOf(parts[0]);
			if (p < 0) {
				provinces.add(parts[0]);
				cities.add(new ArrayList<String>());
				districts.add(new ArrayList<ArrayList<String>>());
				p = provinces.size() - 1;
			}
			cities.get(p).add(parts[1]);
			ArrayList<String> districtList = new ArrayList<>();
			for (String district : parts[2].split(",")) {
				districtList.add(district);
			}
			districts.get(p).add(districtList);
		}
	}

	/**
	 * Preselects the given city and district; a city not in the list leaves the selection as it
	 * is.
	 */
	public void setDefaultArea(String city, String district) {
		// The first province whose cities contain city wins.
		for (int p = 0; p < provinces.size(); p++) {
			if (cities.get(p).contains(city)) {
				// E.g. "广东省:广州市:天河区". With a null district the trailing empty part is dropped by
				// split, and the district column stays at 0 after the city pick resets it.
				pickerView.setSelectedText(provinces.get(p) + ":" + city + ":" + (district == null ? "" : district));
				// Scrolls the columns to the new selection.
				pickerView.setupViews();
				return;
			}
		}
	}

	public void setCityPickListener(CityPickListener cityPickListener) {
		this.cityPickListener = cityPickListener;
	}

	public interface CityPickListener {
		void onChoose(String area);

		void onDismiss(Object object);
	}
}
