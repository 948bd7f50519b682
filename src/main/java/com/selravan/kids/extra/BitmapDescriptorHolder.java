/*
 * Lazily creates Baidu map marker icons from drawable resources and caches each BitmapDescriptor
 * in a static field for reuse across the process. Five no-argument getters return the generic
 * start, end, violet and blue points and a track image. Four movetype-keyed getters pick per-mode
 * icons for codes 0, 1, 2, 3, 4, 7 and 8. For any other code, getViolet_point(int),
 * getStart_point(int) and getEnd_point(int) fall back to the matching generic icon, while
 * getMoveTypeIcon returns null. Fields start null, are filled on first request, and are never
 * reset here.
 */
package com.selravan.kids.extra;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.selravan.kids.R;

public class BitmapDescriptorHolder {
	/**
	 * Each cached field stays null until its getter first runs, and then holds the same descriptor
	 * for every later call.
	 */
	private static BitmapDescriptor start_point;

	private static BitmapDescriptor end_point;

	private static BitmapDescriptor violet_point;

	private static BitmapDescriptor blue_point;

	private static BitmapDescriptor track_image;
	
	/**
	 * Per-mode icons served only by getMoveTypeIcon.
	 */
	private static BitmapDescriptor move_type_walk;
	private static BitmapDescriptor move_type_run;
	private static BitmapDescriptor move_type_bicycle;
	private static BitmapDescriptor move_type_car;
	private static BitmapDescriptor move_type_static;
	private static BitmapDescriptor move_type_climb1;
	private static BitmapDescriptor move_type_climb2;

	/**
	 * Per-mode icons served by getViolet_point(int), which uses violet_point for unmatched codes.
	 */
	private static BitmapDescriptor default_icon_walk;
	private static BitmapDescriptor default_icon_run;
	private static BitmapDescriptor default_icon_bicycle;
	private static BitmapDescriptor default_icon_car;
	private static BitmapDescriptor default_icon_static;
	private static BitmapDescriptor default_icon_climb1;
	private static BitmapDescriptor default_icon_climb2;
	
	/**
	 * Start markers for getStart_point(int); unmatched codes use start_point.
	 */
	private static BitmapDescriptor walk_start_point;
	private static BitmapDescriptor run_start_point;
	private static BitmapDescriptor bicycle_start_point;
	private static BitmapDescriptor car_start_point;
	private static BitmapDescriptor static_start_point;
	private static BitmapDescriptor climb1_start_point;
	private static BitmapDescriptor climb2_start_point;

	/**
	 * End markers for getEnd_point(int); unmatched codes use end_point.
	 */
	private static BitmapDescriptor walk_end_point;
	private static BitmapDescriptor run_end_point;
	private static BitmapDescriptor bicycle_end_point;
	private static BitmapDescriptor car_end_point;
	private static BitmapDescriptor static_end_point;
	private static BitmapDescriptor climb1_end_point;
	private static BitmapDescriptor climb2_end_point;

	public static BitmapDescriptor getStart_point() {
		// The null check loads the drawable on the first call only; later calls return the cached
		// object.
		if (start_point == null) {
			start_point = BitmapDescriptorFactory
					.fromResource(R.drawable.selravan_start_point);
		}
		return start_point;
	}

	public static BitmapDescriptor getEnd_point() {
		if (end_point == null) {
			end_point = BitmapDescriptorFactory
					.fromResource(R.drawable.selravan_end_point);
		}
		return end_point;
	}

	public static BitmapDescriptor getViolet_point() {
		if (violet_point == null) {
			violet_point = BitmapDescriptorFactory
					.fromResource(R.drawable.selravan_violet_point);
		}
		return violet_point;
	}

	public static BitmapDescriptor getBlue_point() {
		if (blue_point == null) {
			blue_point = BitmapDescriptorFactory
					.fromResource(R.drawable.selravan_blue_point);
		}
		return blue_point;
	}

	public static BitmapDescriptor getTrack_image() {
		if (track_image == null) {
			track_image = BitmapDescriptorFactory
					.fromResource(R.drawable.selravan_track_image);
		}
		return track_image;
	}
	public static BitmapDescriptor getMoveTypeIcon(int movetype){
		// The result starts null and there is no default branch, so codes 5, 6, negatives and
		// anything above 8 return null, and callers must handle that. Example: getMoveTypeIcon(3)
		// loads the bicycle icon once and returns that same instance afterwards, while
		// getMoveTypeIcon(5) returns null.
		BitmapDescriptor ic = null;
		switch (movetype) {
		// Code 0 maps to the static icon, 1 to walk, 2 to run, 3 to bicycle, 4 to car, and 7 and 8
		// to the two climb icons. The three overloads below repeat this mapping, so a new mode has
		// to be added to all four switches.
		case 0:
			if (move_type_static == null) {
				move_type_static = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_move_type_static);
			}
			ic = move_type_static;
			break;
		case 1:
			if (move_type_walk == null) {
				move_type_walk = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_move_type_walk);
			}
			ic = move_type_walk;
			break;
		case 2:
			if (move_type_run == null) {
				move_type_run = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_move_type_run);
			}
			ic = move_type_run;
			break;
		case 3:
			if (move_type_bicycle == null) {
				move_type_bicycle = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_move_type_bicycle);
			}
			ic = move_type_bicycle;
			break;
		case 4:
			if (move_type_car == null) {
				move_type_car = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_move_type_car);
			}
			ic = move_type_car;
			break;
		case 7:
			if (move_type_climb1 == null) {
				move_type_climb1 = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_move_type_climb1);
			}
			ic = move_type_climb1;
			break;
		case 8:
			if (move_type_climb2 == null) {
				move_type_climb2 = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_move_type_climb2);
			}
			ic = move_type_climb2;
			break;
		}
		return ic;
	}
	/**
	 * 根据不同的移动方式产生不同的标志图标
	 */
	public static BitmapDescriptor getViolet_point(int movetype) {
		// Unlike getMoveTypeIcon, this returns an icon for every code. An unmatched one, such as
		// 6, reaches the default branch and gets the generic violet point through the no-argument
		// getter, which caches it in its own field.
		BitmapDescriptor ic=null;
		switch (movetype) {
		case 0:
			if (default_icon_static == null) {
				default_icon_static = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_default_icon_static);
			}
			ic = default_icon_static;
			break;
		case 1:
			if (default_icon_walk == null) {
				default_icon_walk = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_default_icon_walk);
			}
			ic = default_icon_walk;
			break;
		case 2:
			if (default_icon_run == null) {
				default_icon_run = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_default_icon_run);
			}
			ic = default_icon_run;
			break;
		case 3:
			if (default_icon_bicycle == null) {
				default_icon_bicycle = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_default_icon_bicycle);
			}
			ic = default_icon_bicycle;
			break;
		case 4:
			if (default_icon_car == null) {
				default_icon_car = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_default_icon_car);
			}
			ic = default_icon_car;
			break;
		case 7:
			if (default_icon_climb1 == null) {
				default_icon_climb1 = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_default_icon_climb1);
			}
			ic = default_icon_climb1;
			break;
		case 8:
			if (default_icon_climb2 == null) {
				default_icon_climb2 = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_default_icon_climb2);
			}
			ic = default_icon_climb2;
			break;
		default:
			ic = getViolet_point();
			break;
		}
		return ic;
	}
	
	public static BitmapDescriptor getStart_point(int movetype) {
		// Uses the same codes as above. A mode without its own start icon, such as 5, gets the
		// generic start_point.
		BitmapDescriptor ic=null;
		switch (movetype) {
		case 0:
			if (static_start_point == null) {
				static_start_point = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_static_start_point);
			}
			ic = static_start_point;
			break;
		case 1:
			if (walk_start_point == null) {
				walk_start_point = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_walk_start_point);
			}
			ic = walk_start_point;
			break;
		case 2:
			if (run_start_point == null) {
				run_start_point = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_run_start_point);
			}
			ic = run_start_point;
			break;
		case 3:
			if (bicycle_start_point == null) {
				bicycle_start_point = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_bicycle_start_point);
			}
			ic = bicycle_start_point;
			break;
		case 4:
			if (car_start_point == null) {
				car_start_point = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_car_start_point);
			}
			ic = car_start_point;
			break;
		case 7:
			if (climb1_start_point == null) {
				climb1_start_point = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_climb1_start_point);
			}
			ic = climb1_start_point;
			break;
		case 8:
			if (climb2_start_point == null) {
				climb2_start_point = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_climb2_start_point);
			}
			ic = climb2_start_point;
			break;

		default:
			ic = getStart_point();
			break;
		}
		return ic;
	}
	
	public static BitmapDescriptor getEnd_point(int movetype) {
		// Mirrors getStart_point(int) with end-marker drawables, and unmatched codes get the
		// generic end_point.
		BitmapDescriptor ic=null;
		switch (movetype) {
		case 0:
			if (static_end_point == null) {
				static_end_point = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_static_end_point);
			}
			ic = static_end_point;
			break;
		case 1:
			if (walk_end_point == null) {
				walk_end_point = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_walk_end_point);
			}
			ic = walk_end_point;
			break;
		case 2:
			if (run_end_point == null) {
				run_end_point = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_run_end_point);
			}
			ic = run_end_point;
			break;
		case 3:
			if (bicycle_end_point == null) {
				bicycle_end_point = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_bicycle_end_point);
			}
			ic = bicycle_end_point;
			break;
		case 4:
			if (car_end_point == null) {
				car_end_point = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_car_end_point);
			}
			ic = car_end_point;
			break;
		case 7:
			if (climb1_end_point == null) {
				climb1_end_point = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_climb1_end_point);
			}
			ic = climb1_end_point;
			break;
		case 8:
			if (climb2_end_point == null) {
				climb2_end_point = BitmapDescriptorFactory
						.fromResource(R.drawable.selravan_climb2_end_point);
			}
			ic = climb2_end_point;
			break;

		default:
			ic = getEnd_point();
			break;
		}
		return ic;
	}
}
