/*
 * ListeCalici calls these in order for each item: KomutAlindi when SarkiyiCal picks it,
 * CalmayaHazirlaniyor once its path is found and preparing starts, then CalmayaBasladi when
 * prepared; CalmayaDevamEdilemiyor takes their place when no path is found.
 */
package com.symeren.kitaplik.multimedia.music;

/**
 * What a ListeCalici tells about each step of playing an item.
 */
public interface ICalmaArayuzu {
	void KomutAlindi(ListeCalici sender, MedyaItem buItem);
	void CalmayaHazirlaniyor(ListeCalici sender, MedyaItem buItem);
	void CalmayaBasladi(ListeCalici sender, MedyaItem buItem);
	void CalmaDuraklatildi(ListeCalici sender, MedyaItem buItem);
	void CalmayiTamamladi(ListeCalici sender, MedyaItem buItem);
	void CalmayaDevamEdilemiyor(ListeCalici sender, MedyaItem buItem);
	void HataOlustu(ListeCalici sender, Exception e);
	void Sonlandirildi(ListeCalici sender, MedyaItem buItem);
}
