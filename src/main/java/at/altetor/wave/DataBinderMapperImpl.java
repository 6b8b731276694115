/*
 * Turns a layout id plus its inflated root view into the matching binding class. getDataBinder
 * maps the id through layoutIds to a local code, requires the view's tag to equal the expected
 * "layout/..._0" string for that layout, and then constructs the binding. Ids not in the table
 * yield null, a missing tag throws RuntimeException, and a wrong tag throws
 * IllegalArgumentException. collectDependencies returns the base-adapters mapper as this mapper's
 * one dependency.
 */
package at.altetor.wave;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import at.altetor.wave.binding.AppointmentBindingImpl;
import at.altetor.wave.binding.ConfirmBindingImpl;
import at.altetor.wave.binding.ContactFormBinding;
import at.altetor.wave.binding.TimeTextBinding;
import at.altetor.wave.binding.DetailFieldsBinding;
import at.gv.wien.wienbot.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends android.databinding.DataBinderMapper {
  /**
   * Codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can only mean an
   * unknown layout.
   */
  private static final int LAYOUT_FRAGMENTAPPOINTMENT = 1;

  private static final int LAYOUT_FRAGMENTCONFIRMATION = 2;

  private static final int LAYOUT_FRAGMENTCONTACT = 3;

  private static final int LAYOUT_VIEWAPPOINTMENTITEM = 4;

  private static final int LAYOUT_VIEWBUREAUITEM = 5;

  /**
   * Capacity 5 fits the five entries added below.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(5);

  static {
    layoutIds.put(R.layout.fragment_appointment, LAYOUT_FRAGMENTAPPOINTMENT);
    layoutIds.put(R.layout.fragment_confirmation, LAYOUT_FRAGMENTCONFIRMATION);
    layoutIds.put(R.layout.fragment_contact, LAYOUT_FRAGMENTCONTACT);
    layoutIds.put(R.layout.view_appointment_item, LAYOUT_VIEWAPPOINTMENTITEM);
    layoutIds.put(R.layout.view_bureau_item, LAYOUT_VIEWBUREAUITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, R.layout.fragment_contact gives 3 and reaches the ContactFormBinding case; any
    // layout id missing from the table gives 0 and returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is checked before the switch, so a known layout with an untagged root always
      // throws, whichever case would match.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTAPPOINTMENT: {
          if ("layout/fragment_appointment_0".equals(tag)) {
            return new AppointmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_appointment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFIRMATION: {
          if ("layout/fragment_confirmation_0".equals(tag)) {
            return new ConfirmBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_confirmation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACT: {
          if ("layout/fragment_contact_0".equals(tag)) {
            return new ContactFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWAPPOINTMENTITEM: {
          if ("layout/view_appointment_item_0".equals(tag)) {
            return new TimeTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_appointment_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWBUREAUITEM: {
          if ("layout/view_bureau_item_0".equals(tag)) {
            return new DetailFieldsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_bureau_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Guards the views[0] read below; a null or empty array returns null without consulting the
    // table.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // Here a known layout only has its first view's tag checked for presence; every path that does
    // not throw returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<android.databinding.DataBinderMapper> collectDependencies() {
    ArrayList<android.databinding.DataBinderMapper> result = new ArrayList<android.databinding.DataBinderMapper>(1);
    // The list holds exactly one mapper, matching its initial capacity of 1.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
