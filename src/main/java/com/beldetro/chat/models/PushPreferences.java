/*
 * Holds push notification settings: a privacy-template flag and three optional nested sections for
 * one-on-one, mute and group preferences. It converts to and from two formats, org.json objects
 * through fromJson and toJson and plain maps through fromMap and toMap, and hands each nested
 * section to that section type's own converter. Serializing writes only keys that differ from the
 * defaults, so a default instance becomes an empty object. Parsing leaves absent keys at their
 * defaults, false or null.
 */
package com.beldetro.chat.models;

import com.beldetro.chat.helpers.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PushPreferences {

  /**
   * Defaults to false, and the serializers omit the key when false, so a false flag and a missing
   * key read back the same way.
   */
  private boolean usePrivacyTemplate = false;
  /**
   * A null section means it was absent. The serializers skip null sections, and equals treats two
   * nulls as equal.
   */
  private OneOnOnePreferences oneOnOnePreferences;
  private MutePreferences mutePreferences;
  private GroupPreferences groupPreferences;

  public static PushPreferences fromJson(JSONObject jsonObject) {
    PushPreferences pushPreferences = new PushPreferences();

    try {
      if (jsonObject.has("usePrivacyTemplate")) pushPreferences.setUsePrivacyTemplate(jsonObject.getBoolean("usePrivacyTemplate"));
      if (jsonObject.has("oneOnOnePreferences")) pushPreferences.setOneOnOnePreferences(OneOnOnePreferences.fromJson(jsonObject.getJSONObject("oneOnOnePreferences")));
      if (jsonObject.has("mutePreferences")) pushPreferences.setMutePreferences(MutePreferences.fromJson(jsonObject.getJSONObject("mutePreferences")));
      if (jsonObject.has("groupPreferences")) pushPreferences.setGroupPreferences(GroupPreferences.fromJson(jsonObject.getJSONObject("groupPreferences")));
    } catch (Exception e) {
      Logger.error(e.toString());
    }

    return pushPreferences;
  }
  /**
   * Unlike fromJson, nothing is caught here. A value of the wrong type throws ClassCastException
   * to the caller, and a null stored under usePrivacyTemplate throws NullPointerException when it
   * is unboxed for the setter.
   */
  public static PushPreferences fromMap(Map<String, Object> jsonObject) {
    PushPreferences pushPreferences = new PushPreferences();

    if (jsonObject.containsKey("usePrivacyTemplate")) pushPreferences.setUsePrivacyTemplate((Boolean) jsonObject.get("usePrivacyTemplate"));
    if (jsonObject.containsKey("oneOnOnePreferences")) pushPreferences.setOneOnOnePreferences(OneOnOnePreferences.fromMap((Map<String, Object>) jsonObject.get("oneOnOnePreferences")));
    if (jsonObject.containsKey("mutePreferences")) pushPreferences.setMutePreferences(MutePreferences.fromMap((Map<String, Object>) jsonObject.get("mutePreferences")));
    if (jsonObject.containsKey("groupPreferences")) pushPreferences.setGroupPreferences(GroupPreferences.fromMap((Map<String, Object>) jsonObject.get("groupPreferences")));

    return pushPreferences;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;

    if (!(o instanceof PushPreferences)) {
      return false;
    }
    PushPreferences that = (PushPreferences) o;
    // usePrivacyTemplate is compared along with the three sections. hashCode uses the same four
    // fields to stay consistent with this.
    return usePrivacyTemplate == that.usePrivacyTemplate && Objects.equals(oneOnOnePreferences, that.oneOnOnePreferences) && Objects.equals(mutePreferences, that.mutePreferences) && Objects.equals(groupPreferences, that.groupPreferences);
  }

  public GroupPreferences getGroupPreferences() {
    return groupPreferences;
  }

  public MutePreferences getMutePreferences() {
    return mutePreferences;
  }

  public OneOnOnePreferences getOneOnOnePreferences() {
    return oneOnOnePreferences;
  }

  public boolean getUsePrivacyTemplate() {
    return usePrivacyTemplate;
  }

  @Override
  public int hashCode() {
    return Objects.hash(usePrivacyTemplate, oneOnOnePreferences, mutePreferences, groupPreferences);
  }

  public void setGroupPreferences(GroupPreferences groupPreferences) {
    this.groupPreferences = groupPreferences;
  }

  public void setMutePreferences(MutePreferences mutePreferences) {
    this.mutePreferences = mutePreferences;
  }

  public void setOneOnOnePreferences(OneOnOnePreferences oneOnOnePreferences) {
    this.oneOnOnePreferences = oneOnOnePreferences;
  }

  public void setUsePrivacyTemplate(boolean usePrivacyTemplate) {
    this.usePrivacyTemplate = usePrivacyTemplate;
  }

  public JSONObject toJson() {
    JSONObject jsonObject = new JSONObject();

    try {
      // Puts the constant true, since this branch runs only when the field is true.
      if (this.usePrivacyTemplate != false) jsonObject.put("usePrivacyTemplate", true);
      if (this.oneOnOnePreferences != null) jsonObject.put("oneOnOnePreferences", this.oneOnOnePreferences.toJson());
      if (this.mutePreferences != null) jsonObject.put("mutePreferences", this.mutePreferences.toJson());
      if (this.groupPreferences != null) jsonObject.put("groupPreferences", this.groupPreferences.toJson());
    } catch (JSONException e) {
      Logger.error(e.toString());
    }

    return jsonObject;
  }
  /**
   * Mirrors toJson key for key, but builds a HashMap, so key order is not kept.
   */
  public Map<String, Object> toMap() {
    Map<String, Object> jsonObject = new HashMap<String, Object>();

    if (this.usePrivacyTemplate != false) jsonObject.put("usePrivacyTemplate", true);
    if (this.oneOnOnePreferences != null) jsonObject.put("oneOnOnePreferences", this.oneOnOnePreferences.toMap());
    if (this.mutePreferences != null) jsonObject.put("mutePreferences", this.mutePreferences.toMap());
    if (this.groupPreferences != null) jsonObject.put("groupPreferences", this.groupPreferences.toMap());

    return jsonObject;
  }

  @Override
  public String toString() {
    return "PushPreferences{" +
      "usePrivacyTemplate=" + usePrivacyTemplate +
      ", oneOnOnePreferences=" + oneOnOnePreferences +
      ", mutePreferences=" + mutePreferences +
      ", groupPreferences=" + groupPreferences +
      '}';
  }
}
