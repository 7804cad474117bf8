/*
 * Checks ZdfJson's parsing and PinyinComparator's order. The first test parses an object reply
 * whose booleans arrive as the text "true" and whose data list has no element annotation. It then
 * uses getList to parse a bare top-level array that contains a nested image list. The second test
 * sorts Persons by pinyin and expects the letter-led entry first, followed by the digit-led ones
 * in their input order.
 */
package com.evrovan.teaxianzi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrovan.teaxianzi.bean.GetMemberAddressList;
import com.evrovan.teaxianzi.bean.NearTeaFairyList;
import com.evrovan.teaxianzi.bean.Person;
import com.evrovan.teaxianzi.bean.PinyinComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reply parser and the address list's letter order. */
@RunWith(RobolectricTestRunner.class)
public class ZdfJsonTest {

    @Test
    public void aReplyWithTextBooleansAndUnannotatedListsParsesWhole() throws Exception {
        String json = "{\"success\":\"true\",\"data\":[{\"ID\":7,\"Selected\":\"true\",\"Address\":\"景山街道11号\"}]}";
        GetMemberAddressList list = new ZdfJson<GetMemberAddressList>(RuntimeEnvironment.getApplication(), json)
                .getObject((String) null, GetMemberAddressList.class);
        assertTrue(list.success);
        assertEquals(7, list.data.get(0).ID);
        assertTrue(list.data.get(0).Selected);
        assertEquals("景山街道11号", list.data.get(0).Address);

        String fairies = "[{\"MemberID\":5,\"lstMemberImageInfo\":[{\"MemberImageID\":9,\"MemberImagePath\":\"a.png\"}]}]";
        List<NearTeaFairyList.TeaFairyInfo> found = new ZdfJson<NearTeaFairyList.TeaFairyInfo>(
                RuntimeEnvironment.getApplication(), fairies).getList(NearTeaFairyList.TeaFairyInfo.class);
        assertEquals("a.png", found.get(0).getLstMemberImageInfo().get(0).getMemberImagePath());
    }

    @Test
    public void namesWithoutALetterKeepTheirOrderAtTheEnd() {
        List<Person> persons = new ArrayList<Person>();
        for (String name : new String[] {"1号", "2号", "北京"}) {
            Person p = new Person();
            p.setName(name);
            // The two digit names use themselves as pinyin, so their sort keys begin with a digit,
            // while the other key begins with b.
            p.setPinyin(name.equals("北京") ? "beijing" : name);
            persons.add(p);
        }
        Collections.sort(persons, new PinyinComparator());
        List<String> names = new ArrayList<String>();
        for (Person p : persons) {
            names.add(p.getName());
        }
        // Collections.sort is stable, so the two digit-led names keep their input order whenever
        // the comparator ranks them as equal.
        assertEquals(Arrays.asList("北京", "1号", "2号"), names);
    }
}
