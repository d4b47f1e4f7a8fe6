/*
 * Holds four read-only lookup tables, built once when the class loads, that turn text read from a
 * purse into display resources. Transaction type names map to string and icon resource IDs,
 * station codes map to station names, and machine codes map to short labels. TransactionFormatter
 * reads abbreviations and shortLabels through its translate method, which falls back to the raw
 * code when a key is missing. Every key is compared as an exact, case-sensitive string, so a type
 * name with different spacing or capitals finds no entry.
 */
package com.tormetia.sg.reader.purse.display;

import com.tormetia.sg.reader.purse.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * No instances are needed: every member is static and ready as soon as the class is first
 * referenced.
 */
public class TransactionLabels
{
    /**
     * Keyed by the full transaction type text, including suffixes such as " - AL Disable" and
     * parenthesised codes; each value is an R.string ID, so callers must resolve it through a
     * Context before display.
     */
    public static Map<String, Integer> typeLabels;
    /**
     * Shares most of its keys with typeLabels, but "EZL Debit", "Cash Back" and "Miscellaneous"
     * have no icon, so get returns null for them; callers need their own fallback when this lookup
     * misses.
     */
    public static Map<String, Integer> typeIcons;
    /**
     * Keyed by the station codes found in transaction details; TransactionFormatter uses it for
     * every code of a rail journey and for the first code of add-value, purse-disable and
     * cash-back details.
     */
    public static Map<String, Integer> abbreviations;
    /**
     * Keyed by the second code in non-rail details, which TransactionFormatter appends after the
     * translated station name with one space between them.
     */
    public static Map<String, Integer> shortLabels;

    static
    {
        // Each table is filled in a local HashMap and only then wrapped, so the public field never
        // holds a writable map; the order of the puts has no effect on lookup.
        Map<String, Integer> labels = new HashMap<>();

        labels.put("ERP Congestion Based Charging (CBC)", R.string.txn_type_erp_cbc);
        labels.put("ERP Distance Based Charging (DBC)", R.string.txn_type_erp_dbc);
        labels.put("EPS Time Based Charging (TBC)", R.string.txn_type_eps_tbc);
        labels.put("Purse Disable", R.string.txn_type_purse_disable);
        labels.put("Rail Payment", R.string.txn_type_rail_payment);
        labels.put("Bus Payment", R.string.txn_type_bus_payment);
        labels.put("EZL Debit", R.string.txn_type_ezl_debit);
        labels.put("VEP Payment", R.string.txn_type_vep_payment);
        labels.put("Cash Back", R.string.txn_type_cash_back);
        labels.put("Add Value", R.string.txn_type_add_value);
        labels.put("Bus Refund", R.string.txn_type_bus_refund);
        labels.put("AL Disable", R.string.txn_type_al_disable);
        labels.put("Purse Disable - AL Disable", R.string.txn_type_purse_disable_al_disable);
        labels.put("Rail Payment - AL Disable", R.string.txn_type_rail_payment_al_disable);
        labels.put("Bus Payment - AL Disable", R.string.txn_type_bus_payment_al_disable);
        labels.put("Bus Refund - AL Disable", R.string.txn_type_bus_refund_al_disable);
        labels.put("Retail Payment", R.string.txn_type_retail);
        labels.put("Miscellaneous", R.string.txn_type_misc);

        // Collections.unmodifiableMap returns a view whose mutators throw
        // UnsupportedOperationException, so callers cannot add or replace entries at run time.
        typeLabels = Collections.unmodifiableMap(labels);

        Map<String, Integer> icons = new HashMap<>();

        // Related types share one drawable: both ERP types and VEP Payment use the toll icon, and
        // every AL Disable variant uses the block icon whatever its base type.
        icons.put("ERP Congestion Based Charging (CBC)", R.drawable.baseline_toll_white_18);
        icons.put("ERP Distance Based Charging (DBC)", R.drawable.baseline_toll_white_18);
        icons.put("EPS Time Based Charging (TBC)", R.drawable.baseline_local_parking_white_18);
        icons.put("Purse Disable", R.drawable.baseline_block_white_18);
        icons.put("Rail Payment", R.drawable.baseline_train_white_18);
        icons.put("Bus Payment", R.drawable.baseline_directions_bus_white_18);
        icons.put("VEP Payment", R.drawable.baseline_toll_white_18);
        icons.put("Add Value", R.drawable.baseline_add_location_white_18);
        icons.put("Bus Refund", R.drawable.baseline_directions_bus_white_18);
        icons.put("AL Disable", R.drawable.baseline_block_white_18);
        icons.put("Purse Disable - AL Disable", R.drawable.baseline_block_white_18);
        // Example: "Rail Payment" maps to the train icon, but "Rail Payment - AL Disable" maps to
        // the block icon, because the combined text is looked up as one key rather than split.
        icons.put("Rail Payment - AL Disable", R.drawable.baseline_block_white_18);
        icons.put("Bus Payment - AL Disable", R.drawable.baseline_block_white_18);
        icons.put("Bus Refund - AL Disable", R.drawable.baseline_block_white_18);
        icons.put("Retail Payment", R.drawable.baseline_store_white_18);
        // A generic "Transaction" key with the money icon; it has no counterpart in typeLabels.
        icons.put("Transaction", R.drawable.baseline_attach_money_white_18);

        typeIcons = Collections.unmodifiableMap(icons);

        Map<String, Integer> abbrvs = new HashMap<>();

        // Primary station codes, each with its own string resource named after the lowercase code;
        // a code missing here is shown raw by TransactionFormatter.translate.
        abbrvs.put("ADM", R.string.abbrv_adm);
        abbrvs.put("ALJ", R.string.abbrv_alj);
        abbrvs.put("AMK", R.string.abbrv_amk);
        abbrvs.put("BBS", R.string.abbrv_bbs);
        abbrvs.put("BBT", R.string.abbrv_bbt);
        abbrvs.put("BCL", R.string.abbrv_bcl);
        abbrvs.put("BDK", R.string.abbrv_bdk);
        abbrvs.put("BDL", R.string.abbrv_bdl);
        abbrvs.put("BDM", R.string.abbrv_bdm);
        abbrvs.put("BDN", R.string.abbrv_bdn);
        abbrvs.put("BDR", R.string.abbrv_bdr);
        abbrvs.put("BFT", R.string.abbrv_bft);
        abbrvs.put("BGB", R.string.abbrv_bgb);
        abbrvs.put("BGK", R.string.abbrv_bgk);
        abbrvs.put("BGS", R.string.abbrv_bgs);
        abbrvs.put("BLY", R.string.abbrv_bly);
        abbrvs.put("BNK", R.string.abbrv_bnk);
        abbrvs.put("BNL", R.string.abbrv_bnl);
        abbrvs.put("BNV", R.string.abbrv_bnv);
        abbrvs.put("BPJ", R.string.abbrv_bpj);
        abbrvs.put("BRH", R.string.abbrv_brh);
        abbrvs.put("BSH", R.string.abbrv_bsh);
        abbrvs.put("BTN", R.string.abbrv_btn);
        abbrvs.put("BTW", R.string.abbrv_btw);
        abbrvs.put("CCK", R.string.abbrv_cck);
        abbrvs.put("CDT", R.string.abbrv_cdt);
        abbrvs.put("CGA", R.string.abbrv_cga);
        abbrvs.put("CLE", R.string.abbrv_cle);
        abbrvs.put("CNG", R.string.abbrv_cng);
        abbrvs.put("CNT", R.string.abbrv_cnt);
        abbrvs.put("COM", R.string.abbrv_com);
        abbrvs.put("CQY", R.string.abbrv_cqy);
        abbrvs.put("CSW", R.string.abbrv_csw);
        abbrvs.put("CTH", R.string.abbrv_cth);
        abbrvs.put("DBG", R.string.abbrv_dbg);
        abbrvs.put("DKT", R.string.abbrv_dkt);
        abbrvs.put("DTN", R.string.abbrv_dtn);
        abbrvs.put("DVR", R.string.abbrv_dvr);
        abbrvs.put("EPN", R.string.abbrv_epn);
        abbrvs.put("EUN", R.string.abbrv_eun);
        abbrvs.put("FCN", R.string.abbrv_fcn);
        abbrvs.put("FRP", R.string.abbrv_frp);
        abbrvs.put("FRR", R.string.abbrv_frr);
        abbrvs.put("GCL", R.string.abbrv_gcl);
        abbrvs.put("GLB", R.string.abbrv_glb);
        abbrvs.put("GRB", R.string.abbrv_grb);
        abbrvs.put("GRW", R.string.abbrv_grw);
        abbrvs.put("HBF", R.string.abbrv_hbf);
        abbrvs.put("HGN", R.string.abbrv_hgn);
        abbrvs.put("HLV", R.string.abbrv_hlv);
        abbrvs.put("HPV", R.string.abbrv_hpv);
        abbrvs.put("HVL", R.string.abbrv_hvl);
        abbrvs.put("HVW", R.string.abbrv_hvw);
        abbrvs.put("JKN", R.string.abbrv_jkn);
        abbrvs.put("JLB", R.string.abbrv_jlb);
        abbrvs.put("JUR", R.string.abbrv_jur);
        abbrvs.put("KAL", R.string.abbrv_kal);
        abbrvs.put("KAP", R.string.abbrv_kap);
        abbrvs.put("KEM", R.string.abbrv_kem);
        abbrvs.put("KKB", R.string.abbrv_kkb);
        abbrvs.put("KRG", R.string.abbrv_krg);
        abbrvs.put("KRJ", R.string.abbrv_krj);
        abbrvs.put("KTB", R.string.abbrv_ktb);
        abbrvs.put("KVN", R.string.abbrv_kvn);
        abbrvs.put("LBD", R.string.abbrv_lbd);
        abbrvs.put("LKS", R.string.abbrv_lks);
        abbrvs.put("LRC", R.string.abbrv_lrc);
        abbrvs.put("LTI", R.string.abbrv_lti);
        abbrvs.put("LTR", R.string.abbrv_ltr);
        abbrvs.put("LVR", R.string.abbrv_lvr);
        abbrvs.put("MAX", R.string.abbrv_max);
        abbrvs.put("MBT", R.string.abbrv_mbt);
        abbrvs.put("MFL", R.string.abbrv_mfl);
        abbrvs.put("MPS", R.string.abbrv_mps);
        abbrvs.put("MRB", R.string.abbrv_mrb);
        abbrvs.put("MRM", R.string.abbrv_mrm);
        abbrvs.put("MRS", R.string.abbrv_mrs);
        abbrvs.put("MSL", R.string.abbrv_msl);
        abbrvs.put("MSP", R.string.abbrv_msp);
        abbrvs.put("MTR", R.string.abbrv_mtr);
        abbrvs.put("NCH", R.string.abbrv_nch);
        abbrvs.put("NEW", R.string.abbrv_new);
        abbrvs.put("NOV", R.string.abbrv_nov);
        abbrvs.put("NPR", R.string.abbrv_npr);
        abbrvs.put("OBV", R.string.abbrv_obv);
        abbrvs.put("ONH", R.string.abbrv_onh);
        abbrvs.put("ORC", R.string.abbrv_orc);
        abbrvs.put("OTP", R.string.abbrv_otp);
        abbrvs.put("PGC", R.string.abbrv_pgc);
        abbrvs.put("PGL", R.string.abbrv_pgl);
        abbrvs.put("PMN", R.string.abbrv_pmn);
        abbrvs.put("PNR", R.string.abbrv_pnr);
        abbrvs.put("PPJ", R.string.abbrv_ppj);
        abbrvs.put("PSR", R.string.abbrv_psr);
        abbrvs.put("PTP", R.string.abbrv_ptp);
        abbrvs.put("PYL", R.string.abbrv_pyl);
        abbrvs.put("QUE", R.string.abbrv_que);
        abbrvs.put("RCR", R.string.abbrv_rcr);
        abbrvs.put("RDH", R.string.abbrv_rdh);
        abbrvs.put("RFP", R.string.abbrv_rfp);
        abbrvs.put("SAV", R.string.abbrv_sav);
        abbrvs.put("SBW", R.string.abbrv_sbw);
        abbrvs.put("SDM", R.string.abbrv_sdm);
        abbrvs.put("SER", R.string.abbrv_ser);
        abbrvs.put("SHW", R.string.abbrv_shw);
        abbrvs.put("SIM", R.string.abbrv_sim);
        abbrvs.put("SKG", R.string.abbrv_skg);
        abbrvs.put("SOM", R.string.abbrv_som);
        abbrvs.put("SPL", R.string.abbrv_spl);
        abbrvs.put("STV", R.string.abbrv_stv);
        abbrvs.put("TAM", R.string.abbrv_tam);
        abbrvs.put("TAP", R.string.abbrv_tap);
        abbrvs.put("TCR", R.string.abbrv_tcr);
        abbrvs.put("TIB", R.string.abbrv_tib);
        abbrvs.put("TKK", R.string.abbrv_tkk);
        abbrvs.put("TLA", R.string.abbrv_tla);
        abbrvs.put("TLB", R.string.abbrv_tlb);
        abbrvs.put("TLK", R.string.abbrv_tlk);
        abbrvs.put("TNM", R.string.abbrv_tnm);
        abbrvs.put("TPE", R.string.abbrv_tpe);
        abbrvs.put("TPG", R.string.abbrv_tpg);
        abbrvs.put("TPW", R.string.abbrv_tpw);
        abbrvs.put("TSG", R.string.abbrv_tsg);
        abbrvs.put("TWR", R.string.abbrv_twr);
        abbrvs.put("UBI", R.string.abbrv_ubi);
        abbrvs.put("UPC", R.string.abbrv_upc);
        abbrvs.put("UTS", R.string.abbrv_uts);
        abbrvs.put("WDL", R.string.abbrv_wdl);
        abbrvs.put("WDN", R.string.abbrv_wdn);
        abbrvs.put("WDS", R.string.abbrv_wds);
        abbrvs.put("WLH", R.string.abbrv_wlh);
        abbrvs.put("XPO", R.string.abbrv_xpo);
        abbrvs.put("YCK", R.string.abbrv_yck);
        abbrvs.put("YIS", R.string.abbrv_yis);
        abbrvs.put("YWT", R.string.abbrv_ywt);

        // These codes reuse resource IDs already assigned above instead of having their own
        // strings, so several codes show the same name: BFD resolves to R.string.abbrv_bft, the
        // same text as BFT, and both BKP and BKJ resolve to abbrv_bpj.
        abbrvs.put("BFD", R.string.abbrv_bft);
        abbrvs.put("BHC", R.string.abbrv_bsh);
        abbrvs.put("BTD", R.string.abbrv_btn);
        abbrvs.put("BGD", R.string.abbrv_bgs);
        abbrvs.put("BNC", R.string.abbrv_bnv);
        abbrvs.put("BKP", R.string.abbrv_bpj);
        abbrvs.put("BKJ", R.string.abbrv_bpj);
        abbrvs.put("CCB", R.string.abbrv_cck);
        abbrvs.put("CND", R.string.abbrv_cnt);
        abbrvs.put("DBN", R.string.abbrv_dbg);
        abbrvs.put("XPD", R.string.abbrv_xpo);
        abbrvs.put("HBC", R.string.abbrv_hbf);
        abbrvs.put("HFC", R.string.abbrv_hbf);
        abbrvs.put("LTD", R.string.abbrv_lti);
        abbrvs.put("MRC", R.string.abbrv_mrb);
        abbrvs.put("NTD", R.string.abbrv_new);
        abbrvs.put("OTN", R.string.abbrv_otp);
        abbrvs.put("PLC", R.string.abbrv_pyl);
        abbrvs.put("SRC", R.string.abbrv_ser);
        abbrvs.put("SVC", R.string.abbrv_stv);

        // Wrapped only after both blocks of puts, so the reused-ID codes are part of the same
        // read-only map; a new code must be put before this line.
        abbreviations = Collections.unmodifiableMap(abbrvs);

        Map<String, Integer> shorts = new HashMap<>();

        // Only four codes are mapped; any other second code in the details is shown as read.
        shorts.put("TSO", R.string.short_tso);
        shorts.put("TUM", R.string.short_tum);
        shorts.put("PSC", R.string.short_psc);
        shorts.put("GTM", R.string.short_gtm);

        shortLabels = Collections.unmodifiableMap(shorts);
    }
}
