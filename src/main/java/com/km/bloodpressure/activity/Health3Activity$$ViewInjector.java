/*
 * Connects the views of Health3Activity's layout to that activity's fields and click handlers.
 * inject finds each required view by id in the given source through the Finder, casts it and
 * stores it in the matching field. For each clickable id it also attaches a listener that forwards
 * the click to target.onClick, or to target.onRadioButtonClick for the five mood buttons. reset
 * sets every stored view field back to null and leaves the listeners on the views. The description
 * string passed with each lookup names the field and method being bound, so a missing view can be
 * reported by name.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class Health3Activity$$ViewInjector {

  /**
   * Source must already contain the activity's layout, because each lookup is required and fails
   * when its id is absent. The listeners capture target, which is why target is final; every click
   * is routed back into the activity's own switch methods.
   */
  public static void inject(ButterKnife.Finder finder, final Health3Activity target, Object source) {
    // One local is reused for each lookup in turn. Each value is cast to its field's type right
    // after it is found.
    View view;
    // The title bar date text is both stored and clickable. Its click reaches onClick, which opens
    // the statistics screen for this id.
    view = finder.findRequiredView(source, R.id.tv_titleBar_data, "field 'tv_titleBar_data' and method 'onClick'");
    target.tv_titleBar_data = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(
         View v
       ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.calendar, "field 'tvCalendar' and method 'onClick'");
    target.tvCalendar = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(
         View v
       ) {
          target.onClick(v);
        }
      });
    // The previous and next day arrows are only stored here. The activity attaches their
    // day-stepping listeners itself in setupDateNav.
    view = finder.findRequiredView(source, R.id.before_day, "field 'imgBeforeDay'");
    target.imgBeforeDay = (ImageView) view;
    view = finder.findRequiredView(source, R.id.after_day, "field 'imgAfterDay'");
    target.imgAfterDay = (ImageView) view;
    // The water minus and plus icons are stored so the activity can enable or disable them by cup
    // count, and their clicks are forwarded as well.
    view = finder.findRequiredView(source, R.id.water_less, "field 'imgWaterLess' and method 'onClick'");
    target.imgWaterLess = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(
         View v
       ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.water_add, "field 'water_add' and method 'onClick'");
    target.water_add = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(
         View v
       ) {
          target.onClick(v);
        }
      });
    // These six text views only display values, so no listener is attached to them.
    view = finder.findRequiredView(source, R.id.calories, "field 'tvCalories'");
    target.tvCalories = (TextView) view;
    view = finder.findRequiredView(source, R.id.water, "field 'tvWater'");
    target.tvWater = (TextView) view;
    view = finder.findRequiredView(source, R.id.step, "field 'tvStep'");
    target.tvStep = (TextView) view;
    view = finder.findRequiredView(source, R.id.distance, "field 'tvDistance'");
    target.tvDistance = (TextView) view;
    view = finder.findRequiredView(source, R.id.consume, "field 'tvConsume'");
    target.tvConsume = (TextView) view;
    view = finder.findRequiredView(source, R.id.sleep, "field 'tvSleep'");
    target.tvSleep = (TextView) view;
    // The mood group is stored so the activity can check or clear a mood button from saved data.
    view = finder.findRequiredView(source, R.id.gruopMood, "field 'groupMood'");
    target.groupMood = (RadioGroup) view;
    // The five mood buttons are not stored as fields. They only receive a listener that hands the
    // clicked view to onRadioButtonClick, which maps its id to a mood value.
    view = finder.findRequiredView(source, R.id.mood1, "method 'onRadioButtonClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(
         View v
       ) {
          target.onRadioButtonClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.mood2, "method 'onRadioButtonClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(
         View v
       ) {
          target.onRadioButtonClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.mood3, "method 'onRadioButtonClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(
         View v
       ) {
          target.onRadioButtonClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.mood4, "method 'onRadioButtonClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(
         View v
       ) {
          target.onRadioButtonClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.mood5, "method 'onRadioButtonClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(
         View v
       ) {
          target.onRadioButtonClick(v);
        }
      });
    // The remaining ids are entry points with no field. Each one forwards to onClick, which
    // chooses the action by v.getId().
    view = finder.findRequiredView(source, R.id.enter_food, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(
         View v
       ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_food_detail, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(
         View v
       ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_step, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(
         View v
       ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.health_report, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(
         View v
       ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.water_hint, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(
         View v
       ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.updata_user, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(
         View v
       ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_sleep, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(
         View v
       ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Clears exactly the thirteen fields that inject assigned, so the activity stops holding the
   * views. The mood buttons and entry views were never stored, so there is nothing to clear for
   * them.
   */
  public static void reset(Health3Activity target) {
    target.tv_titleBar_data = null;
    target.tvCalendar = null;
    target.imgBeforeDay = null;
    target.imgAfterDay = null;
    target.imgWaterLess = null;
    target.water_add = null;
    target.tvCalories = null;
    target.tvWater = null;
    target.tvStep = null;
    target.tvDistance = null;
    target.tvConsume = null;
    target.tvSleep = null;
    target.groupMood = null;
  }
}
