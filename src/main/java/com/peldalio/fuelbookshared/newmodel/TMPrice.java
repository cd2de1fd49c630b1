/*
 * Defines the abstract price record for a fuel location: subclasses supply each fuel type's
 * prices, subtitles, distance and location, and the base class supplies shared helpers and
 * orderings. getColorForDate(Date) and formatLastFuelDate turn an update date into a text color
 * and a display string for subclasses to use, with a null date giving black text or UNKNOWN_DATE.
 * Three static comparators sort lists by price, distance or the less-IFTA price, and the last two
 * put missing values at the end. Identity and equality rest only on the inherited id.
 */
package com.peldalio.fuelbookshared.newmodel;

import com.peldalio.fuelbookshared.model.TMFuelFilterType;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import net.midario.thunderkhloud.lightning.model.KHLoudBaseObject;

public abstract class TMPrice extends KHLoudBaseObject
{
	/**
	 * Subclass contract; the comparators below call getFuelPriceAmount, distanceAsDouble and
	 * getFuelPriceAmountLessIFTA on both sides of every comparison.
	 */
	public abstract double getFuelPriceDiesel();
	public abstract double getFuelPriceAmountLessIFTA();
	public abstract double getFuelPriceGas();
	public abstract double getFuelPriceDEF();
	public abstract double getFuelPriceLNG();
	public abstract double getFuelPriceCNG();
	public abstract double getFuelPriceSavings();
	public abstract boolean isLocation();
	public abstract boolean isInNetwork();
	public abstract int getColorForDate();
	public abstract double getFuelPriceAmountForFuelType(TMFuelFilterType type);
	public abstract String getSubtitleDiesel();
	public abstract String getSubtitleGasoline();
	public abstract String getSubtitleDEF();
	public abstract String getSubtitleLNG();
	public abstract String getSubtitleCNG();
	public abstract String getFuelPriceSavingsAsString();
	public abstract String distanceAsString();
	public abstract double distanceAsDouble();
	public abstract boolean hideFuelPrices();
	public abstract TMLocation getFuelPriceLocation();
	public abstract double getRetailFuelPriceForFuelType(TMFuelFilterType type);
	public abstract double getFuelPriceSavingsWithFuelType(TMFuelFilterType type);
	public abstract String getStringDateForLastFuelPriceUpdate();
	public abstract double getFuelPriceRetail();
	public abstract String getLocationSubtitleForFuelType(TMFuelFilterType type);
	public abstract double getFuelPriceAmount();

	/**
	 * Returned by formatLastFuelDate for a null calendar, so callers can show it in place of a
	 * date.
	 */
	protected final static String UNKNOWN_DATE = "Unknown";

	@Override
	public long getId()
	{
		return id;
	}

	/**
	 * Determines color for font based on date.
	 * @param date Date of the last update, may be null.
	 * @return red text if the date lies before today, otherwise (or if date is null) black text.
	 */
	protected int getColorForDate(Date date)
	{
		int myColor;

		if(date != null)
		{
			Calendar now = Calendar.getInstance();
			int thisYear = now.get(Calendar.YEAR);
			int thisMonth = now.get(Calendar.MONTH);
			int thisDay = now.get(Calendar.DATE);

			Calendar then = Calendar.getInstance();
			then.setTime(date);
			int thenYear = then.get(Calendar.YEAR);
			int thenMonth = then.get(Calendar.MONTH);
			int thenDay = then.get(Calendar.DATE);

			// Compares year, then month, then day of month in local time, so only the calendar
			// date matters: a stamp from 23:59 yesterday gives red, one from 00:01 today gives
			// black, and any later date, even next year, gives black.
			if (thenYear < thisYear)
				myColor = android.graphics.Color.rgb(0xff, 0x00, 0x00);
			else if (thenYear == thisYear && thenMonth < thisMonth)
				myColor = android.graphics.Color.rgb(0xff, 0x00, 0x00);
			else if ((thenYear == thisYear && thenMonth == thisMonth) && thenDay < thisDay)
				myColor = android.graphics.Color.rgb(0xff, 0x00, 0x00);
			else
				myColor = android.graphics.Color.rgb(0x00, 0x00, 0x00);
		}
		else
		{
			myColor = android.graphics.Color.rgb(0x00, 0x00, 0x00);
		}
		return myColor;
	}

	/**
	 * If calendar is not null, return date as a string in this format: e.x. May 4, 2016.
	 * @param calendar Object that represents date of last fuel price update.
	 * @return the formatted date, or "Unknown" if calendar is null.
	 */
	protected String formatLastFuelDate(Calendar calendar)
	{
		String lastUpdateDate;

		if(calendar != null)
		{
			DateFormatSymbols monthDates = new DateFormatSymbols();
			String[] shortMonthNames = monthDates.getShortMonths();

			// If the month index cannot be mapped to a short name, the catch falls back to the
			// 1-based month number, so May 4, 2016 would read 5 4, 2016.
			try
			{
				lastUpdateDate = shortMonthNames[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.DAY_OF_MONTH) + ", " + calendar.get(Calendar.YEAR);
			}
			catch(Exception ex)
			{
				lastUpdateDate = (calendar.get(Calendar.MONTH) + 1) + " " + calendar.get(Calendar.DAY_OF_MONTH) + ", " + calendar.get(Calendar.YEAR);
			}
		}
		else
		{
			lastUpdateDate = UNKNOWN_DATE;
		}

		return lastUpdateDate;
	}

	/**
	 * Ascending by getFuelPriceAmount; equal amounts return 0, so a stable sort keeps their prior
	 * order.
	 */
	public static final Comparator<TMPrice> FUEL_RATE_SORT = new Comparator<TMPrice>()
	{
		@Override
		public int compare(TMPrice fuelPrice1, TMPrice fuelPrice2)
		{
			if (fuelPrice1.getFuelPriceAmount() < fuelPrice2.getFuelPriceAmount())
				return -1;
			else if (fuelPrice1.getFuelPriceAmount() > fuelPrice2.getFuelPriceAmount())
				return 1;

			return 0;

		}
	};

	public static final Comparator<TMPrice> DISTANCE_SORT = new Comparator<TMPrice>()
	{
		@Override
		public int compare(TMPrice fuelPrice1, TMPrice fuelPrice2)
		{
			// unknown distances sort last
			if (Double.isNaN(fuelPrice1.distanceAsDouble()))
				return Double.isNaN(fuelPrice2.distanceAsDouble()) ? 0 : 1;
			else if (Double.isNaN(fuelPrice2.distanceAsDouble()))
				return -1;
			else if (fuelPrice1.distanceAsDouble() < fuelPrice2.distanceAsDouble())
				return -1;
			else if (fuelPrice1.distanceAsDouble() > fuelPrice2.distanceAsDouble())
				return 1;

			return 0;
		}
	};

	public static final Comparator<TMPrice> LESS_IFTA_SORT = new Comparator<TMPrice>()
	{
		// Any less-IFTA price under this, including zero and negative values, is treated as
		// missing.
		private static final double ARBITRARILY_SMALL_DOUBLE = .000001;

		@Override
		public int compare(TMPrice fuelPrice1, TMPrice fuelPrice2)
		{
			// prices below the threshold count as missing and sort last
			if (fuelPrice1.getFuelPriceAmountLessIFTA() < ARBITRARILY_SMALL_DOUBLE)
				return fuelPrice2.getFuelPriceAmountLessIFTA() < ARBITRARILY_SMALL_DOUBLE ? 0 : 1;
			else if (fuelPrice2.getFuelPriceAmountLessIFTA() < ARBITRARILY_SMALL_DOUBLE)
				return -1;
			// Reached only when both prices are at or above the threshold; e.g. 0.0 against 3.10
			// returned 1 above, placing the zero after, while 2.95 against 3.10 returns -1 here.
			if (fuelPrice1.getFuelPriceAmountLessIFTA() < fuelPrice2.getFuelPriceAmountLessIFTA())
				return -1;
			else if (fuelPrice1.getFuelPriceAmountLessIFTA() > fuelPrice2.getFuelPriceAmountLessIFTA())
				return 1;

			return 0;

		}
	};

	/**
	 * Two prices are equal when their ids match, regardless of any price or distance values; a
	 * non-TMPrice or null argument gives false.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o instanceof TMPrice)
			return ((TMPrice) o).getId() == getId();

		return false;
	}
}
