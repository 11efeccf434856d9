/*
 * Converts java.util.Date to and from JSON strings for Gson. FACTORY creates a fresh adapter for
 * Date itself. Reading tries each locale-based format in list order; if all fail, it walks an
 * offset through the ISO 8601 fields and wraps any failure in a JsonSyntaxException. Writing
 * always uses the first format in the list, the US one. Both directions lock on the instance
 * because the formats list is shared state.
 */
package com.google.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.JavaVersion;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Adapter for Date. Although this class appears stateless, it is not.
 * DateFormat captures its time zone and locale when it is created, which gives
 * this class state. DateFormat isn't thread safe either, so this class has
 * to synchronize its read and write methods.
 */
public final class DateTypeAdapter extends TypeAdapter<Date> {
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @SuppressWarnings("unchecked") // we use a runtime check to make sure the 'T's equal
    @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
      // Compares raw types for exact equality, so subclasses of Date get null here and are left to
      // other factories.
      return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null;
    }
  };

  public final ArrayList<DateFormat> formats = new ArrayList<DateFormat>();

  {
    // Added first and always present, so write, which uses index 0, produces the same text
    // whatever the device locale is.
    formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US));
    if (!Locale.getDefault().equals(Locale.US)) {
      // Skipped when the default locale is already US, which keeps the same format from being
      // added twice.
      formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT));
    }
    if (JavaVersion.isJava9OrLater()) {
      // An explicit US pattern, so text in this form can still be parsed on Java 9 and later
      // runtimes.
      formats.add(new SimpleDateFormat("MMM d, yyyy h:mm:ss a", Locale.US));
    }
  }

  @Override public Date read(JsonReader in) throws IOException {
 if (in.peek() != JsonToken.NULL) {
 String s = in.nextString();
 synchronized (this) {
 // The first format that parses wins. A ParseException is swallowed so the next format gets its
 // turn.
 for (DateFormat format : formats) {
 try {
 return format.parse(s);
 } catch (ParseException e) {
 }
 }
 // none of the locale formats matched, fall back to ISO 8601
 ParsePosition position = new ParsePosition(0);
 // position starts at index 0 and is moved to the end of the parsed text on success. On failure,
 // its current index is the error offset reported in the ParseException.
 Exception failure;
 try {
   TimeZone timeZone = n6.a_2.a;
   int offset = position.getIndex();
   int yearEnd = offset + 4;
   int year = n6.a_2.b(offset, yearEnd, s);
   // Each field has a fixed width. A separator after it is only stepped over when the check at
   // that index succeeds, so both 2024-01-05 and 20240105 lead to the same field boundaries.
   if (n6.a_2.a(s, yearEnd, '-')) {
     yearEnd++;
   }
   int monthEnd = yearEnd + 2;
   int month = n6.a_2.b(yearEnd, monthEnd, s);
   if (n6.a_2.a(s, monthEnd, '-')) {
     monthEnd++;
   }
   offset = monthEnd + 2;
   int day = n6.a_2.b(monthEnd, offset, s);
   boolean hasTime = n6.a_2.a(s, offset, 'T');
   // With no 'T' and nothing after the day, the result is a local-midnight date in the default
   // time zone. The month is reduced by one because Calendar months start at 0.
   if (!hasTime && s.length() <= offset) {
     // date only, no time and no time zone
     Calendar calendar = new GregorianCalendar(year, month - 1, day);
     position.setIndex(offset);
     return calendar.getTime();
   }
   int hour = 0;
   int minutes = 0;
   int seconds = 0;
   int millis = 0;
   if (hasTime) {
     offset++;
     int hourEnd = offset + 2;
     hour = n6.a_2.b(offset, hourEnd, s);
     if (n6.a_2.a(s, hourEnd, ':')) {
       hourEnd++;
     }
     int minutesEnd = hourEnd + 2;
     minutes = n6.a_2.b(hourEnd, minutesEnd, s);
     if (n6.a_2.a(s, minutesEnd, ':')) {
       minutesEnd++;
     }
     char next;
     // Seconds are read only when the character after the minutes is not a zone marker. For hh:mm
     // followed by Z, seconds and millis stay 0.
     if (s.length() > minutesEnd && (next = s.charAt(minutesEnd)) != 'Z' && next != '+' && next != '-') {
       offset = minutesEnd + 2;
       seconds = n6.a_2.b(minutesEnd, offset, s);
       // clamp leap seconds
       if (seconds > 59 && seconds < 63) {
         seconds = 59;
       }
       if (n6.a_2.a(s, offset, '.')) {
         offset++;
         int fractionEnd = offset + 1;
         while (true) {
           if (fractionEnd >= s.length()) {
             fractionEnd = s.length();
             break;
           }
           char digit = s.charAt(fractionEnd);
           if (digit < '0' || digit > '9') {
             break;
           }
           fractionEnd++;
         }
         // only the first three fraction digits count as milliseconds
         int parseEnd = Math.min(fractionEnd, offset + 3);
         // Example: seven fraction digits make fractionEnd run past all seven, while parseEnd
         // stops three characters after offset. One or two digits are scaled by 100 or 10 so that
         // they still count as thousandths.
         millis = n6.a_2.b(offset, parseEnd, s);
         int digits = parseEnd - offset;
         if (digits == 1) {
           millis *= 100;
         } else if (digits == 2) {
           millis *= 10;
         }
         offset = fractionEnd;
       }
     } else {
       offset = minutesEnd;
     }
   }
   // A timestamp with a time part must carry a zone indicator; a missing one fails here.
   if (s.length() <= offset) {
     throw new IllegalArgumentException("No time zone indicator");
   }
   char indicator = s.charAt(offset);
   int end;
   if (indicator == 'Z') {
     end = offset + 1;
   } else if (indicator == '+' || indicator == '-') {
     String zoneOffset = s.substring(offset);
     if (zoneOffset.length() < 5) {
       // Example: "+05" is padded to "+0500", so end is counted from the padded length.
       zoneOffset = zoneOffset + "00";
     }
     end = offset + zoneOffset.length();
     // "+0000" and "+00:00" keep the initial timeZone value. Any other offset, such as +05:30, is
     // resolved as GMT+05:30.
     if (!"+0000".equals(zoneOffset) && !"+00:00".equals(zoneOffset)) {
       String zoneId = "GMT" + zoneOffset;
       timeZone = TimeZone.getTimeZone(zoneId);
       String id = timeZone.getID();
       // TimeZone.getTimeZone returns GMT for IDs it cannot parse, so an ID that does not match
       // the request, even with colons removed, shows the offset was rejected.
       if (!id.equals(zoneId) && !id.replace(":", "").equals(zoneId)) {
         throw new IndexOutOfBoundsException("Mismatching time zone indicator: "
             + zoneId + " given, resolves to " + timeZone.getID());
       }
     }
   } else {
     throw new IndexOutOfBoundsException("Invalid time zone indicator '" + indicator + "'");
   }
   Calendar calendar = new GregorianCalendar(timeZone);
   // A non-lenient calendar makes getTime throw IllegalArgumentException for out-of-range fields,
   // such as month 13, instead of rolling them over.
   calendar.setLenient(false);
   calendar.set(Calendar.YEAR, year);
   calendar.set(Calendar.MONTH, month - 1);
   calendar.set(Calendar.DAY_OF_MONTH, day);
   calendar.set(Calendar.HOUR_OF_DAY, hour);
   calendar.set(Calendar.MINUTE, minutes);
   calendar.set(Calendar.SECOND, seconds);
   calendar.set(Calendar.MILLISECOND, millis);
   position.setIndex(end);
   return calendar.getTime();
 } catch (IndexOutOfBoundsException e) {
   failure = e;
 } catch (NumberFormatException e) {
   // NumberFormatException is caught before IllegalArgumentException, its superclass; with the
   // order reversed, this catch would not compile.
   failure = e;
 } catch (IllegalArgumentException e) {
   failure = e;
 }
 String input = s == null ? null : "\"" + s + "\"";
 String message = failure.getMessage();
 // If an exception has no message, its class name is used instead, so the error text is never
 // empty.
 if (message == null || message.isEmpty()) {
   message = "(" + failure.getClass().getName() + ")";
 }
 ParseException parseFailure = new ParseException("Failed to parse date [" + input + "]: " + message,
     position.getIndex());
 parseFailure.initCause(failure);
 // The ParseException is kept as the cause, so callers get the input, the error offset and the
 // original exception.
 throw new JsonSyntaxException(s, parseFailure);
 }
 }
 // A JSON null is consumed so the reader moves past it, and it maps to a null Date.
 in.nextNull();
 return null;
 }

  @Override public void write(JsonWriter out, Date value) throws IOException {
 synchronized (this) {
 if (value == null) {
 out.nullValue();
 } else {
 // Uses only the US format added first to the list.
 out.value(formats.get(0).format(value));
 }
 }
 }
}
