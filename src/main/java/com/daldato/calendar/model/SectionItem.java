package com.daldato.calendar.model;

/**
 * One entry of a MonthSection; nothing reads its contents yet.
 */
public class SectionItem {
}
