/*
 * Models one selectable country: its region code, numeric id, phone calling code and display name.
 * A Country is filled either from a numeric id or from a region code, using CountryUtils for the
 * id and name and PhoneNumberUtil for the calling code. Identity and content are compared
 * separately: equals and hashCode look only at the region code, while matches compares name, id
 * and calling code. CountryAdapter's diff callback relies on this split to tell a moved row from a
 * changed row. CountryNameComparator orders countries by name for display.
 */
package app.country;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Comparator;
import java.util.Locale;
import java.util.Objects;

import app.image.CountryUtils;

public class Country {
  @Nullable
  public String regionCode;
  @Nullable
  public String name;
  @Nullable
  public Integer id;
  @Nullable
  public Integer callingCode;

  public Country() {
  }

  public Country(@NonNull String regionCode) {
    this();
    // Region-based setup always fills every field it can; see initFromRegion for the name
    // fallbacks.
    initFromRegion(regionCode);
  }

  public Country(int id) {
    this();
    initFromCode(id);
  }

  /**
   * Content comparison used by CountryAdapter.CountryDiffCallback.areContentsTheSame; unlike
   * equals it ignores the region code and checks name, id and calling code.
   */
  public boolean matches(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Country country = (Country) o;
    return Objects.equals(this.name, country.name) && Objects.equals(this.id, country.id) &&
        Objects.equals(this.callingCode, country.callingCode);
  }

  /**
   * If CountryUtils knows no region for the id, this returns early and changes nothing, so a
   * Country built with new Country(id) then keeps all four fields null. The region is upper-cased
   * in the default locale before PhoneNumberUtil looks up its calling code.
   */
  public final void initFromCode(int id) {
    String countryIso = CountryUtils.getRegionCode(id);
    if (countryIso == null) {
      return;
    }
    setId(id);
    Integer callingCode = PhoneNumberUtil.getInstance()
        .getCountryCodeForRegion(countryIso.toUpperCase(Locale.getDefault()));
    setCallingCode(callingCode);
    setRegionCode(countryIso);
    // Get localized country name if possible. Name is presented during search filtering and results.
    setName(CountryUtils.getCountryName(id));
  }

  /**
   * Unlike initFromCode there is no early return: the id may be set to null, and the name falls
   * back to the region code. For example, a region with no known id gets its region code, such as
   * "xx", as its name.
   */
  public final void initFromRegion(String regionCode) {
    Integer countryCode = CountryUtils.getCountryId(regionCode);
    setId(countryCode);
    Integer callingCode = PhoneNumberUtil.getInstance()
        .getCountryCodeForRegion(regionCode.toUpperCase(Locale.getDefault()));
    setCallingCode(callingCode);
    setRegionCode(regionCode);

    // Get localized country name if possible. Name is presented during search filtering and results.
    String countryName = countryCode != null ?
        CountryUtils.getCountryName(countryCode)
        : regionCode;
    // Covers a known id for which CountryUtils has no localized name.
    if (countryName == null) {
      countryName = regionCode;
    }
    setName(countryName);
  }

  @Nullable
  public String getRegionCode() {
    return regionCode;
  }

  public void setRegionCode(@Nullable String regionCode) {
    this.regionCode = regionCode;
  }

  @Nullable
  public String getName() {
    return name;
  }

  public void setName(@Nullable String name) {
    this.name = name;
  }

  @Nullable
  public Integer getId() {
    return id;
  }

  public void setId(@Nullable Integer id) {
    this.id = id;
  }

  @Nullable
  public Integer getCallingCode() {
    return callingCode;
  }

  public void setCallingCode(@Nullable Integer callingCode) {
    this.callingCode = callingCode;
  }

  /**
   * Two countries with the same region code are equal even if their names or calling codes differ,
   * which DiffUtil treats as the same item.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Country country = (Country) o;
    return Objects.equals(this.regionCode, country.regionCode);
  }

  @Override
  public int hashCode() {
    return Objects.hash(regionCode);
  }

  /**
   * If either name is null the result is 0, so a country without a name sorts as tied with every
   * other country.
   */
  public static class CountryNameComparator implements Comparator<Country> {
    @Override
    public int compare(Country countryA, Country countryB) {
      return (countryA.getName() != null && countryB.getName() != null ?
          countryA.getName().compareTo(countryB.getName()) : 0);
    }
  }
}
