package ae.nornetix.ega.mrak.services.government.ppd.individualservices
