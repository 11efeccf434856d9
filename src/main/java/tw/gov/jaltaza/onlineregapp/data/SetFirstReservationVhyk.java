package tw.gov.jaltaza.onlineregapp.data;

// 初診預約掛號結果
public class SetFirstReservationVhyk extends SetReservationVhyk {
}
